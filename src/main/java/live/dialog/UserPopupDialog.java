/*
 * Shows a popup profile card for another user. onCreateView reads userId and userType from the
 * arguments and wires the views. It then sends two requests: a check-follow whose
 * FollowCheckCallback shows or hides the follow button, and a profile request handed to
 * UserProfileCallback. Follow and block pass the numeric id to the static UserPopupListener and
 * close the popup. Tapping the image opens OtherUserProfileActivity for type 2 once userProfile is
 * set, and type 1 shows the block button.
 */
package live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.network.ApiClient;
import app.ui.common.ViewUtils;

import app.network.ApiService;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import app.ui.common.SessionPrefs;

public class UserPopupDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public String userId;
    public int userType;

    public TextView followersCountText,userNameText, countryText, gemCountText,roundBg;
    public Button followButton;
    public Button blockButton;
    public CircleImageView avatarImage;
    public RelativeLayout closeContainer, profileContainer;
    /**
     * Read only by the profile tap, which does nothing while it is null.
     */
    public UserProfile userProfile;
    /**
     * Static, so it is shared by every popup; it must be assigned before follow or block is
     * pressed.
     */
    public static UserPopupListener listener;

    public Animation rotateAnimation;

    /**
     * The framework recreates fragments through the no-argument constructor; the values then come
     * from the arguments read in onCreateView.
     */
    public UserPopupDialog() {
    }

    public UserPopupDialog(String user, int type){
        userId = user;
        userType = type;
        // The values are also stored in the arguments so that a recreated popup can read them
        // back.
        Bundle arguments = new Bundle();
        arguments.putString("userId", user);
        arguments.putInt("userType", type);
        setArguments(arguments);
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null)
        {
            // Same as the other dialogs: full width, content height, centred, only when getDialog() holds
            // a dialog.
            ViewUtils.setDialogLayout(dialog,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation ;
    }

    @Override
    public void onClick(View v) {
        if(v == followButton){
            // userId must be a decimal integer string; "42" becomes 42, and anything else makes
            // parseInt throw NumberFormatException.
            listener.onFollow(Integer.parseInt(userId));
            getDialog().dismiss();

        }
        // Close only dismisses; it calls no listener method.
        if(v == closeContainer){
            getDialog().dismiss();
        }
        if(v == blockButton){
            listener.onBlock(Integer.parseInt(userId));
            getDialog().dismiss();
        }
        // Only userType 2 opens the full profile; for other types the tap on the image does
        // nothing.
        if(v == profileContainer && userType == 2){
            try {
                if (userProfile != null) {
                    Intent intent =new Intent(getActivity(), OtherUserProfileActivity.class);
                    ChatParseData otherUserData = new ChatParseData();
                    otherUserData.setUsersId(userProfile.getId());
                    // First and last names are joined with one space, so "Ana" and "Lee" give "Ana
                    // Lee".
                    otherUserData.setName(userProfile.getFname()+" "+userProfile.getLname());
                    otherUserData.setImage(userProfile.getProfileImage());

                    // OtherUserProfileActivity receives the id, full name and image under the
                    // "data" extra.
                    intent.putExtra("data",otherUserData);
                    startActivity(intent);
                    getDialog().dismiss();
                }


            } catch (Exception e) {
                // If building or starting the intent throws, the error is printed and the popup
                // stays open.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Re-read from the arguments, which outlive a re-creation of this popup.
        userId = getArguments().getString("userId");
        userType = getArguments().getInt("userType");
        ViewUtils.setWindowBackground(Color.TRANSPARENT,getDialog().getWindow());
        // With both cancel paths off, only close, follow, block or the profile tap dismisses the
        // popup.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view= inflater.inflate(R.layout.fragment_user_popup_dialog, container, false);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);

        userNameText = (TextView) view.findViewById(R.id.tvUserName);
        countryText = (TextView) view.findViewById(R.id.tvCountry);
        followButton = (Button) view.findViewById(R.id.btnFollow);
        roundBg = (TextView) view.findViewById(R.id.tvRoundBg);
        closeContainer = (RelativeLayout) view.findViewById(R.id.closeContainer);
        profileContainer = (RelativeLayout) view.findViewById(R.id.profileImageContainer);
        avatarImage = (CircleImageView) view.findViewById(R.id.profileImage);

        followersCountText = (TextView) view.findViewById(R.id.tvFollowersCount);
        gemCountText = (TextView) view.findViewById(R.id.tvGemCount);
        blockButton = (Button) view.findViewById(R.id.btnBlock);

        roundBg.startAnimation(rotateAnimation);

        blockButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        closeContainer.setOnClickListener(this);
        profileContainer.setOnClickListener(this);

        try {
            JSONObject jsonObject =new JSONObject();
            // The request pairs the signed-in user's id from SessionPrefs with the viewed userId.
            jsonObject.put("users_id", new SessionPrefs(getActivity()).getUserId());
            jsonObject.put("fav_user_id", userId);
            ApiService apiService =
                    ApiClient.getClient(getActivity())
                            .create(ApiService.class);
            okhttp3.RequestBody rbody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
            retrofit2.Call<CheckFollowResponse> checkFollowResponseCall = apiService.checkFollow(rbody);
            // followButton is assigned above before this request is enqueued, so the callback that
            // sets its visibility always finds the button.
            checkFollowResponseCall.enqueue(new FollowCheckCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This request sits outside the try, so a non-numeric userId throws out of onCreateView
        // here.
        ApiService apiService = ApiClient.getClient(getActivity()).create(ApiService.class);
        retrofit2.Call<UserProfileResponse> profileCall = apiService.getUserProfile(Integer.parseInt(userId));
        profileCall.enqueue(new UserProfileCallback(this));

        // Type 1 shows the block button; for other types it keeps the visibility set in the
        // layout.
        if(userType == 1){
            blockButton.setVisibility(View.VISIBLE);
        }

    return view;
    }

    /**
     * Both methods receive the viewed user's id parsed as an int.
     */
    public interface UserPopupListener{
        public void onFollow(int user);
        public void onBlock(int user);
    }


}
