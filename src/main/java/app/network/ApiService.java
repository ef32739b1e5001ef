/*
 * Declares the Retrofit endpoints the app calls, covering login, profile edits, live sessions,
 * calls, coins, gifts, feeds, chat and uploads. Each method only builds a Call, and nothing is
 * sent until the caller runs execute or enqueue on it. POST methods take an already encoded
 * RequestBody, so the caller decides each payload's shape. GET methods put user and live ids in
 * the path and page through lists with an offset query parameter. Every path starts with a slash,
 * so Retrofit resolves it against the host of the base URL and drops any path the base URL
 * carries.
 */
package app.network;

import com.google.gson.JsonObject;
import com.zallerix.liveme.model.AgencyDetailsResponse;
import com.zallerix.liveme.model.AgencyUsersDetailsResponse;
import com.zallerix.liveme.model.AgoraTokenResponse;
import com.zallerix.liveme.model.BannerResponse;
import com.zallerix.liveme.model.CallEligibleResponse;
import com.zallerix.liveme.model.ChatListResponse;
import com.zallerix.liveme.model.ChatMessageResponse;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.model.CheckUserLiveResponse;
import com.zallerix.liveme.model.CoinBalanceResponse;
import com.zallerix.liveme.model.CoinsResponse;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.ExitLiveResponse;
import com.zallerix.liveme.model.FeedResponse;
import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.model.FollowersAndFollowingsListResponse;
import com.zallerix.liveme.model.GiftsResponse;
import com.zallerix.liveme.model.GoLiveResponse;
import com.zallerix.liveme.model.ImageUploadResponse;
import com.zallerix.liveme.model.JoinLiveResponse;
import com.zallerix.liveme.model.LeaderboardResponse;
import com.zallerix.liveme.model.LeftLiveResponse;
import com.zallerix.liveme.model.LiveShareLinkResponse;
import com.zallerix.liveme.model.LiveStreamingsDataResponse;
import com.zallerix.liveme.model.LoginResponse;
import com.zallerix.liveme.model.MessageResponse;
import com.zallerix.liveme.model.NotificationPersonalizedResponse;
import com.zallerix.liveme.model.PayCallResponse;
import com.zallerix.liveme.model.PrivateUserResponse;
import com.zallerix.liveme.model.PurchaseResponse;
import com.zallerix.liveme.model.RewardResponse;
import com.zallerix.liveme.model.SearchDataResponse;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.model.ShareLinkLiveDataResponse;
import com.zallerix.liveme.model.TopActiveUsersListResponse;
import com.zallerix.liveme.model.TransactionHistoryResponse;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.model.UserResponse;
import com.zallerix.liveme.model.VersionResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations at runtime, so every method must keep
 * exactly one HTTP annotation, and every parameter must carry Body, Path, Query or Part.
 */
public interface ApiService {

    //User
    @POST("/api/v1/login")
    Call<LoginResponse> login(@Body RequestBody params);

    /**
     * Returns the same LoginResponse type as the other two login calls, so one handler can parse
     * any of them.
     */
    @POST("/api/v1/fb-login")
    Call<LoginResponse> loginWithFacebook(@Body RequestBody params);

    /**
     * Unlike the other logins it is a GET with no body, so it sends nothing about the user beyond
     * whatever headers the client adds.
     */
    @GET("/api/v1/guest-login")
    Call<LoginResponse> guestLogin();

    /**
     * The edit, report and block calls return ResponseBody rather than a model class from
     * com.zallerix.liveme.model.
     */
    @POST("/api/v1/edit-profile")
    Call<ResponseBody> editProfile(@Body RequestBody params);

    @POST("/api/v1/edit-bio")
    Call<ResponseBody> editBio(@Body RequestBody params);

    @POST("/api/v1/report-user")
    Call<ResponseBody> reportUser(@Body RequestBody params);

    @POST("/api/v1/edit-profile-image")
    Call<ResponseBody> editProfileImage(@Body RequestBody params);

    /**
     * With ResponseBody the reply reaches the caller unparsed, and the caller must read or close
     * it or the underlying connection is not released.
     */
    @POST("/api/v1/request-verify")
    Call<ResponseBody> requestVerify(@Body RequestBody params);

    @POST("/api/v1/reg-as-top-model")
    Call<ResponseBody> registerAsTopModel(@Body RequestBody params);

    @POST("/api/v1/edit-location")
    Call<ResponseBody> editLocation(@Body RequestBody params);

    /**
     * Both follow calls return FollowUserResponse, and the live variant differs only in the path
     * it posts to.
     */
    @POST("/api/v1/follow-user")
    Call<FollowUserResponse> followUser(@Body RequestBody params);

    @POST("/api/v1/follow-live-user")
    Call<FollowUserResponse> followLiveUser(@Body RequestBody params);

    @POST("/api/v1/block-user")
    Call<ResponseBody> blockUser(@Body RequestBody params);

    @POST("/api/v1/check-follow")
    Call<CheckFollowResponse> checkFollow(@Body RequestBody params);

    /**
     * Pages by offset: userId 42 with offset 20 yields /api/v1/following-live-users/42?offset=20.
     */
    @GET("/api/v1/following-live-users/{userid}")
    Call<PrivateUserResponse> getFollowingLiveUsers(@Path("userid") int userId, @Query("offset") int offset);

    /**
     * Takes no offset, so the whole list comes back in one response; the followings call below has
     * the same shape.
     */
    @GET("/api/v1/followers/{userid}")
    Call<FollowersAndFollowingsListResponse> getFollowers(@Path("userid") int userId);

    @GET("/api/v1/followings/{userid}")
    Call<FollowersAndFollowingsListResponse> getFollowings(@Path("userid") int userId);

    @GET("/api/v1/user-profile/{userid}")
    Call<UserProfileResponse> getUserProfile(@Path("userid") int userId);

    /**
     * The search terms travel in the POST body rather than the query string, so they never appear
     * in the URL.
     */
    @POST("/api/v1/search-user")
    Call<SearchDataResponse> searchUsers(@Body RequestBody params);

    /**
     * Both agency calls post a body and differ only in path and response model.
     */
    @POST("/api/v1/all-streamers")
    Call<AgencyUsersDetailsResponse> getAllStreamers(@Body RequestBody params);

    @POST("/api/v1/agency-details")
    Call<AgencyDetailsResponse> getAgencyDetails(@Body RequestBody params);


    //Feed Post
    @POST("/api/v1/add-post")
    Call<ResponseBody> addPost(@Body RequestBody params);


    //Live User
    @POST("/api/v1/go-live")
    Call<GoLiveResponse> goLive(@Body RequestBody params);

    /**
     * Returns LiveStreamingsDataResponse from a posted body, whereas the public list below is
     * fetched by GET with only an offset.
     */
    @POST("/api/v1/streamings")
    Call<LiveStreamingsDataResponse> getLiveStreamings(@Body RequestBody params);

    /**
     * The offset is sent as a query parameter, so offset 0 gives /api/v1/pub-live-users?offset=0.
     */
    @GET("/api/v1/pub-live-users")
    Call<UserResponse> getPublicLiveUsers(@Query("offset") int offset);

    /**
     * The live user id is substituted into the path, so 17 gives /api/v1/get-live/17.
     */
    @GET("/api/v1/get-live/{live_user_id}")
    Call<ShareLinkLiveDataResponse> getLiveData(@Path("live_user_id") int liveUserId);

    /**
     * Joining, leaving and ending a live each post a body and get their own response type, so each
     * step is parsed separately.
     */
    @POST("/api/v1/join-live")
    Call<JoinLiveResponse> joinLive(@Body RequestBody params);

    @POST("/api/v1/left-live")
    Call<LeftLiveResponse> leaveLive(@Body RequestBody params);

    @POST("/api/v1/end-live")
    Call<ExitLiveResponse> endLive(@Body RequestBody params);

    @POST("/api/v1/check-user-live")
    Call<CheckUserLiveResponse> checkUserLive(@Body RequestBody params);


    //Agora
    @POST("/api/v1/get-agora-token")
    Call<AgoraTokenResponse> getAgoraToken(@Body RequestBody params);


    //Call
    @POST("/api/v1/initiate-call")
    Call<PayCallResponse> initiateCall(@Body RequestBody params);


    //Banner
    @GET("/api/v1/banners")
    Call<BannerResponse> getBanners();


    //Coin
    @GET("/api/v1/coin-balance/{uid}")
    Call<CoinBalanceResponse> getCoinBalance(@Path("uid") int uid);

    /**
     * Takes no parameters, unlike getCoinBalance above, which needs the uid path segment.
     */
    @GET("/api/v1/coins")
    Call<CoinsResponse> getCoins();

    @POST("/api/v1/qmjeK0cJGNPHV0dI4nOBsdvfs.jpg")
    Call<PurchaseResponse> purchaseItem(@Body RequestBody params);

    /**
     * Returns ResponseBody, so the caller must interpret whatever the server sends back for the
     * payment id update.
     */
    @POST("/api/v1/update-payment-id")
    Call<ResponseBody> updatePaymentId(@Body RequestBody params);


    //Eligible
    @GET("/api/v1/check-eligible/{userid}/{live_users_id}")
    Call<EligibleResponse> checkEligible(@Path("userid") int userId, @Path("live_users_id") int liveUserId);

    /**
     * Call eligibility posts its ids in a body, whereas checkEligible above puts userid and then
     * live_users_id in the path, so 3 and 8 give /api/v1/check-eligible/3/8.
     */
    @POST("/api/v1/check-call-eligible")
    Call<CallEligibleResponse> checkCallEligible(@Body RequestBody params);


    //Feed
    @GET("/api/v1/public-feed/{userid}")
    Call<FeedResponse> getPublicFeed(@Path("userid") int userId, @Query("offset") int offset);

    /**
     * Has the same signature as getPublicFeed, so both feeds page with offset and parse into
     * FeedResponse.
     */
    @GET("/api/v1/private-feed/{userid}")
    Call<FeedResponse> getPrivateFeed(@Path("userid") int userId, @Query("offset") int offset);

    @POST("/api/v1/react-post")
    Call<ResponseBody> reactToPost(@Body RequestBody params);

    @POST("/api/v1/delete-post")
    Call<ResponseBody> deletePost(@Body RequestBody params);

    @POST("/api/v1/report-feed")
    Call<ResponseBody> reportFeed(@Body RequestBody params);


    //Gift
    @POST("/api/v1/send-gifts")
    Call<SendGiftResponse> sendGifts(@Body RequestBody params);

    /**
     * Returns SendGiftResponse like sendGifts, so the same handling fits gifts sent in a live and
     * gifts sent to a profile.
     */
    @POST("/api/v1/send-gifts-profile")
    Call<SendGiftResponse> sendGiftsToProfile(@Body RequestBody params);

    @GET("/api/v1/gifts")
    Call<GiftsResponse> getGifts();


    //Leader board
    @GET("/api/v1/leader-board")
    Call<LeaderboardResponse> getLeaderboard();


    //Live Share Link
    @POST("/api/v1/create-link")
    Call<LiveShareLinkResponse> createLiveShareLink(@Body RequestBody params);


    //Version
    @POST("/api/v1/check-version")
    Call<VersionResponse> checkVersion(@Body RequestBody params);


    //Notification
    @GET("/api/v1/get-notifications/{userid}")
    Call<NotificationPersonalizedResponse> getNotifications(@Path("userid") int userId);

    @POST("/api/v1/add-user-logs")
    Call<ResponseBody> addUserLogs(@Body RequestBody params);

    /**
     * NotificationReplyCallback is typed for MessageResponse, so it can be passed to enqueue on
     * this call.
     */
    @POST("/api/v1/send-message")
    Call<MessageResponse> sendMessage(@Body RequestBody params);


    //Rewards
    @GET("/api/v1/check-rewards/{userid}")
    Call<RewardResponse> getRewards(@Path("userid") int userId);

    /**
     * The only method typed as a raw Gson JsonObject instead of a model class or ResponseBody.
     */
    @POST("/api/v1/add-rewards")
    Call<JsonObject> addRewards(@Body RequestBody params);

    /**
     * Posts a body like the reward add call above, but returns ResponseBody instead of JsonObject.
     */
    @POST("/api/v1/request-payment")
    Call<ResponseBody> requestPayment(@Body RequestBody params);


    //Top Active Users
    @GET("/api/v1/top-users")
    Call<TopActiveUsersListResponse> getTopUsers();

    //Transaction
    @GET("/api/v1/user-transactions/{userid}")
    Call<TransactionHistoryResponse> getTransactionHistory(@Path("userid") int userId);


    //Chat
    @GET("/api/v1/chat-list/{userid}")
    Call<ChatListResponse> getChatList(@Path("userid") int userId, @Query("offset") int offset);

    /**
     * Both ids fill the path segments in order, so users_id 5, chat_user_id 9 and offset 0 give
     * /api/v1/messages/5/9?offset=0.
     */
    @GET("/api/v1/messages/{users_id}/{chat_user_id}")
    Call<ChatMessageResponse> getChatMessages(@Path("users_id") int users_id, @Path("chat_user_id") int chat_user_id, @Query("offset") int offset);


    //Upload Image
    @Multipart
    @POST("/api/v1/upload")
    Call<ImageUploadResponse> uploadImage(@Part MultipartBody.Part file);

}
