package app.update

import app.cloud.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The vendor API's update service, built by Retrofit in UpdateService. Requests are signed by
 * app.cloud.RequestSigningInterceptor; the payload comes wrapped in an ApiResponse.
 */
interface IBinderService {
    // The newest release for this package and locale; data is null when nothing newer exists.
    @GET("api/operation/api/app/checkUpdate")
    suspend fun checkUpdate(
        @Query("packageName") packageName: String,
        @Query("appVersion") appVersion: String,
        @Query("sensorModel") sensorModel: String,
        @Query("locale") locale: String,
    ): ApiResponse<UpdateInfo?>

    // A download URL for a package file named by its fileUuid.
    @GET("api/operation/api/app/getDownloadUrl")
    suspend fun fetchDownload(
        @Query("fileUuid") fileUuid: String,
        @Query("sensorModel") sensorModel: String,
    ): ApiResponse<DownloadInfo>
}
