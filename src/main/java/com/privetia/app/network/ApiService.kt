/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions and builds one shared client for
 * them on first use. An OkHttp interceptor sets the token header from MMKVUtil on each call, and
 * Gson turns each response body into the declared model. The base URL comes from the api_base_url
 * string resource, read through appContext, so the client can only be built once that context is
 * available.
 */
package com.privetia.app.network

import com.jsj.library.util.MMKVUtil
import com.jsj.library.util.appContext
import com.privetia.app.R
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.CreatePostComment
import com.privetia.app.model.CreatePostCommentReply
import com.privetia.app.model.LoginResponse
import com.privetia.app.model.MsgResponse
import com.privetia.app.model.ShareInfoBean
import com.privetia.app.model.social.PostDetailsResponse
import com.privetia.app.model.social.SocialCommentBean
import com.privetia.app.model.social.SocialMoreReplieBean
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.model.social.UnlockPostResponse
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Paths are relative to the base URL. POST bodies are either a prepared RequestBody or a map that
 * Gson serializes as a JSON object, and each QueryMap becomes query parameters.
 */
interface ApiService {
    @POST("user/login")
    suspend fun login(@Body body: RequestBody): LoginResponse

    @GET("app/config")
    suspend fun getAppConfig(): AppConfigBean

    /**
     * menu fills the path segment: a menu of hot requests social/posts/hot, with params as the
     * query string.
     */
    @GET("social/posts/{menu}")
    suspend fun getSocialPostList(@Path("menu") menu: String, @QueryMap params: Map<String, String>): SocialPostBean

    @GET("social/posts/follow")
    suspend fun getSocialPostFollowList(@QueryMap params: Map<String, String>): SocialPostBean

    @GET("social/posts/saved")
    suspend fun getSocialPostSaveList(@QueryMap params: Map<String, String>): SocialPostBean

    @GET("social/post/detail")
    suspend fun getPostDetails(@QueryMap params: Map<String, String>): PostDetailsResponse

    @POST("social/post/reaction")
    suspend fun postReaction(@Body body: RequestBody): MsgResponse

    @POST("social/post/unlock")
    suspend fun unlockPost(@Body params: Map<String, String>): UnlockPostResponse

    @GET("social/comments")
    suspend fun getSocialCommentList(@QueryMap params: Map<String, String>): SocialCommentBean

    @GET("social/comment/replies")
    suspend fun getMoreRepliesCommentList(@QueryMap params: Map<String, String>): SocialMoreReplieBean

    @POST("social/comment/create")
    suspend fun createPostComment(@Body body: RequestBody): CreatePostComment

    @POST("social/comment/reply")
    suspend fun createPostCommentOrReply(@Body body: RequestBody): CreatePostCommentReply

    /**
     * The response body is read as a JSON array of strings.
     */
    @POST("social/comment/delete")
    suspend fun deletePostCommentOrReply(@Body body: RequestBody): List<String>

    @POST("social/comment/reaction")
    suspend fun commentReaction(@Body body: RequestBody): MsgResponse

    @POST("social/reply/reaction")
    suspend fun commentReplyReaction(@Body body: RequestBody): MsgResponse

    @POST("user/follow")
    suspend fun userFollowAction(@Body body: RequestBody): MsgResponse

    @POST("share/info")
    suspend fun getShareInfo(@Body params: Map<String, @JvmSuppressWildcards Any>): ShareInfoBean
}

/** The API client, against the api_base_url setting; the logged-in token goes on every request. */
val api: ApiService by lazy {
    // The interceptor reads the token on each request, so a token saved after login applies to
    // later calls without rebuilding the client.
    val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", MMKVUtil.getToken()).build())
        }
        .build()
    // Retrofit throws unless the base URL ends in a slash, which the relative paths above need in
    // order to resolve under it.
    Retrofit.Builder()
        .baseUrl(appContext.getString(R.string.api_base_url))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
