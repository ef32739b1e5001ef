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

import j.c0;
import j.f0;
import j.v;

import n.b_2;
import n.s.a_2;
import n.s.e_2;
import n.s.j_2;
import n.s.m_2;
import n.s.o;
import n.s.q;
import n.s.r;

public interface ApiService {

    //User
    @m_2("/api/v1/login")
    b_2<LoginResponse> login(@a_2 c0 params);

    /**
     * Shares LoginResponse with login and guestLogin, so changing that model affects all three
     * sign-ins.
     */
    @m_2("/api/v1/fb-login")
    b_2<LoginResponse> loginWithFacebook(@a_2 c0 params);

    /**
     * The only sign-in that sends no arguments.
     */
    @e_2("/api/v1/guest-login")
    b_2<LoginResponse> guestLogin();

    /**
     * The edit, report and block calls return f0 rather than a model class from
     * com.zallerix.liveme.model.
     */
    @m_2("/api/v1/edit-profile")
    b_2<f0> editProfile(@a_2 c0 params);

    @m_2("/api/v1/edit-bio")
    b_2<f0> editBio(@a_2 c0 params);

    @m_2("/api/v1/report-user")
    b_2<f0> reportUser(@a_2 c0 params);

    @m_2("/api/v1/edit-profile-image")
    b_2<f0> editProfileImage(@a_2 c0 params);

    @m_2("/api/v1/request-verify")
    b_2<f0> requestVerify(@a_2 c0 params);

    @m_2("/api/v1/reg-as-top-model")
    b_2<f0> registerAsTopModel(@a_2 c0 params);

    @m_2("/api/v1/edit-location")
    b_2<f0> editLocation(@a_2 c0 params);

    /**
     * Uses a different path from followLiveUser but the same FollowUserResponse.
     */
    @m_2("/api/v1/follow-user")
    b_2<FollowUserResponse> followUser(@a_2 c0 params);

    @m_2("/api/v1/follow-live-user")
    b_2<FollowUserResponse> followLiveUser(@a_2 c0 params);

    @m_2("/api/v1/block-user")
    b_2<f0> blockUser(@a_2 c0 params);

    @m_2("/api/v1/check-follow")
    b_2<CheckFollowResponse> checkFollow(@a_2 c0 params);

    /**
     * Takes an offset besides the user id; getFollowers and getFollowings below take the id alone.
     */
    @e_2("/api/v1/following-live-users/{userid}")
    b_2<PrivateUserResponse> getFollowingLiveUsers(@q("userid") int userId, @r("offset") int offset);

    @e_2("/api/v1/followers/{userid}")
    b_2<FollowersAndFollowingsListResponse> getFollowers(@q("userid") int userId);

    @e_2("/api/v1/followings/{userid}")
    b_2<FollowersAndFollowingsListResponse> getFollowings(@q("userid") int userId);

    @e_2("/api/v1/user-profile/{userid}")
    b_2<UserProfileResponse> getUserProfile(@q("userid") int userId);

    @m_2("/api/v1/search-user")
    b_2<SearchDataResponse> searchUsers(@a_2 c0 params);

    @m_2("/api/v1/all-streamers")
    b_2<AgencyUsersDetailsResponse> getAllStreamers(@a_2 c0 params);

    @m_2("/api/v1/agency-details")
    b_2<AgencyDetailsResponse> getAgencyDetails(@a_2 c0 params);


    //Feed Post
    @m_2("/api/v1/add-post")
    b_2<f0> addPost(@a_2 c0 params);


    //Live User
    @m_2("/api/v1/go-live")
    b_2<GoLiveResponse> goLive(@a_2 c0 params);

    /**
     * Takes params, while getPublicLiveUsers below takes only an offset.
     */
    @m_2("/api/v1/streamings")
    b_2<LiveStreamingsDataResponse> getLiveStreamings(@a_2 c0 params);

    @e_2("/api/v1/pub-live-users")
    b_2<UserResponse> getPublicLiveUsers(@r("offset") int offset);

    /**
     * Keyed by live_user_id in the path, unlike the user-keyed getters above.
     */
    @e_2("/api/v1/get-live/{live_user_id}")
    b_2<ShareLinkLiveDataResponse> getLiveData(@q("live_user_id") int liveUserId);

    @m_2("/api/v1/join-live")
    b_2<JoinLiveResponse> joinLive(@a_2 c0 params);

    /**
     * leaveLive and endLive use different paths and response types; they are not interchangeable.
     */
    @m_2("/api/v1/left-live")
    b_2<LeftLiveResponse> leaveLive(@a_2 c0 params);

    @m_2("/api/v1/end-live")
    b_2<ExitLiveResponse> endLive(@a_2 c0 params);

    @m_2("/api/v1/check-user-live")
    b_2<CheckUserLiveResponse> checkUserLive(@a_2 c0 params);


    //Agora
    @m_2("/api/v1/get-agora-token")
    b_2<AgoraTokenResponse> getAgoraToken(@a_2 c0 params);


    //Call
    @m_2("/api/v1/initiate-call")
    b_2<PayCallResponse> initiateCall(@a_2 c0 params);


    //Banner
    @e_2("/api/v1/banners")
    b_2<BannerResponse> getBanners();


    //Coin
    @e_2("/api/v1/coin-balance/{uid}")
    b_2<CoinBalanceResponse> getCoinBalance(@q("uid") int uid);

    /**
     * Takes no user id, unlike getCoinBalance above.
     */
    @e_2("/api/v1/coins")
    b_2<CoinsResponse> getCoins();

    @m_2("/api/v1/qmjeK0cJGNPHV0dI4nOBsdvfs.jpg")
    b_2<PurchaseResponse> purchaseItem(@a_2 c0 params);

    @m_2("/api/v1/update-payment-id")
    b_2<f0> updatePaymentId(@a_2 c0 params);


    //Eligible
    @e_2("/api/v1/check-eligible/{userid}/{live_users_id}")
    b_2<EligibleResponse> checkEligible(@q("userid") int userId, @q("live_users_id") int liveUserId);

    /**
     * Sends its ids inside params, while checkEligible above puts both ids into the path.
     */
    @m_2("/api/v1/check-call-eligible")
    b_2<CallEligibleResponse> checkCallEligible(@a_2 c0 params);


    //Feed
    @e_2("/api/v1/public-feed/{userid}")
    b_2<FeedResponse> getPublicFeed(@q("userid") int userId, @r("offset") int offset);

    /**
     * Same arguments and FeedResponse as getPublicFeed; only the path differs.
     */
    @e_2("/api/v1/private-feed/{userid}")
    b_2<FeedResponse> getPrivateFeed(@q("userid") int userId, @r("offset") int offset);

    @m_2("/api/v1/react-post")
    b_2<f0> reactToPost(@a_2 c0 params);

    @m_2("/api/v1/delete-post")
    b_2<f0> deletePost(@a_2 c0 params);

    @m_2("/api/v1/report-feed")
    b_2<f0> reportFeed(@a_2 c0 params);


    //Gift
    @m_2("/api/v1/send-gifts")
    b_2<SendGiftResponse> sendGifts(@a_2 c0 params);

    /**
     * Same SendGiftResponse as sendGifts; only the path differs.
     */
    @m_2("/api/v1/send-gifts-profile")
    b_2<SendGiftResponse> sendGiftsToProfile(@a_2 c0 params);

    @e_2("/api/v1/gifts")
    b_2<GiftsResponse> getGifts();


    //Leader board
    @e_2("/api/v1/leader-board")
    b_2<LeaderboardResponse> getLeaderboard();


    //Live Share Link
    @m_2("/api/v1/create-link")
    b_2<LiveShareLinkResponse> createLiveShareLink(@a_2 c0 params);


    //Version
    @m_2("/api/v1/check-version")
    b_2<VersionResponse> checkVersion(@a_2 c0 params);


    //Notification
    @e_2("/api/v1/get-notifications/{userid}")
    b_2<NotificationPersonalizedResponse> getNotifications(@q("userid") int userId);

    @m_2("/api/v1/add-user-logs")
    b_2<f0> addUserLogs(@a_2 c0 params);

    /**
     * MessageResponse is also the type NotificationReplyCallback receives.
     */
    @m_2("/api/v1/send-message")
    b_2<MessageResponse> sendMessage(@a_2 c0 params);


    //Rewards
    @e_2("/api/v1/check-rewards/{userid}")
    b_2<RewardResponse> getRewards(@q("userid") int userId);

    /**
     * The only method typed as a raw Gson JsonObject instead of a model class or f0.
     */
    @m_2("/api/v1/add-rewards")
    b_2<JsonObject> addRewards(@a_2 c0 params);

    @m_2("/api/v1/request-payment")
    b_2<f0> requestPayment(@a_2 c0 params);


    //Top Active Users
    @e_2("/api/v1/top-users")
    b_2<TopActiveUsersListResponse> getTopUsers();

    //Transaction
    @e_2("/api/v1/user-transactions/{userid}")
    b_2<TransactionHistoryResponse> getTransactionHistory(@q("userid") int userId);


    //Chat
    @e_2("/api/v1/chat-list/{userid}")
    b_2<ChatListResponse> getChatList(@q("userid") int userId, @r("offset") int offset);

    /**
     * Argument order follows the path: users_id, then chat_user_id, then offset. All three are
     * int, so a swap still compiles and no error reveals it.
     */
    @e_2("/api/v1/messages/{users_id}/{chat_user_id}")
    b_2<ChatMessageResponse> getChatMessages(@q("users_id") int users_id, @q("chat_user_id") int chat_user_id, @r("offset") int offset);


    //Upload Image
    @j_2
    @m_2("/api/v1/upload")
    b_2<ImageUploadResponse> uploadImage(@o v.b_2 file);

}
