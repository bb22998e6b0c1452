/*
 * Retrofit service for feedback: a GET returns an UploadParam, and a POST submits a FeedbackForm
 * as the JSON body.
 */
package app.feedback

import app.cloud.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface FeedbackApi {

    @GET("/api/operation/api/feedback/getLogStsToken")
    suspend fun fetchLogStsToken(): ApiResponse<UploadParam>

    @POST("/api/operation/api/feedback/upload")
    suspend fun uploadFeedback(@Body body: FeedbackForm): ApiResponse<Unit>

}
