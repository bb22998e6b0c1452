package app.update;

import app.device2.AppConstants;

import app.util.CoroutineUtilsKt;

import app.cloud.JsonConfig;

import kotlin.jvm.internal.Intrinsics;

import app.pager.b_2;

import java.util.ArrayList;
import java.util.Objects;

public final class UpdateService {
   public static final UpdateService INSTANCE = new UpdateService();
   public static final IBinderService service;

   static {
      // Runs once when the class loads. The JSON factory is added to the builder's list before the
      // base URL and client are set and c() is called.
      b_2 builder = new b_2(4);
      ArrayList factories = (ArrayList) builder.i;
      U7.a jsonFactory = JsonConfig.json;
      // If JsonConfig.json is null, this fails with a NullPointerException whose message is
      // "factory == null".
      Objects.requireNonNull(jsonFactory, "factory == null");
      factories.add(jsonFactory);
      AppConstants.Companion.getClass();
      builder.b(AppConstants.servicesUrl);
      builder.g = CoroutineUtilsKt.createClient("YOUR_APP_SECRET");
      Object created = builder.c().H(IBinderService.class);
      Intrinsics.checkNotNullExpressionValue(created, "create(...)");
      service = (IBinderService)created;
   }
}
