/*
 * Creates one Retrofit implementation of IBinderService during class initialization and exposes it
 * through service and getService. Before build, the builder receives the JSON converter factory,
 * the ServicesEndpoint base URL and a client from CoroutineUtilsKt.createClient.
 */
package app.update;

import app.device2.AppConstants;

import app.util.CoroutineUtilsKt;

import app.cloud.JsonConfig;
import app.cloud.ServicesEndpoint;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.util.Objects;
import P5.i_2;

public final class UpdateService {
   public static final UpdateService INSTANCE = new UpdateService();
   public static final IBinderService service;

   static {
      Retrofit.Builder builder = new Retrofit.Builder();
      Converter.Factory jsonFactory = JsonConfig.converterFactory;
      // If JsonConfig.converterFactory is null, this fails with a NullPointerException whose message is
      // "factory == null".
      Objects.requireNonNull(jsonFactory, "factory == null");
      builder.addConverterFactory(jsonFactory);
      // Reading the Companion field forces AppConstants to initialize before the base URL is read.
      AppConstants.Companion.getClass();
      builder.baseUrl(ServicesEndpoint.baseUrl());
      builder.client(CoroutineUtilsKt.createClient("YOUR_APP_SECRET"));
      Object created = builder.build().create(IBinderService.class);
      i_2.d(created, "create(...)");
      service = (IBinderService)created;
   }

   /**
    * Returns the instance created in the static block. If that block threw, loading the class
    * fails instead.
    */
   public static IBinderService getService() {
      return service;
   }
}
