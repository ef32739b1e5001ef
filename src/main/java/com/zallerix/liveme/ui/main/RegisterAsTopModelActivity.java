/*
 * Collects the details for a top-model registration (country, Instagram account, start time, end
 * time) and posts them as one JSON body to the API. onCreate binds the views, routes clicks on the
 * Next button and both time containers to onClick, and registers a RegisterCountryListener on the
 * picker. The two time pickers write their formatted result into startTime and endTime. onClick on
 * Next reads those fields, together with country and the Instagram text, to decide whether to
 * submit. The country field starts empty and nothing in this class assigns it, so submission waits
 * on whatever code sets it.
 */
package com.zallerix.liveme.ui.main;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;


import androidx.core.content.ContextCompat;
import com.hbb20.CountryCodePicker;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.widgets.CustomEditText;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.dialogs.RegisterCountryListener;
import app.dialogs.TopModelCallback;
import app.ui.common.SessionPrefs;
import app.ui.common.DialogHelper;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAsTopModelActivity extends BaseActivity2 implements View.OnClickListener {

    public CountryCodePicker countryPicker;
    /**
     * Empty string means no country chosen yet; the Next check compares against "" rather than
     * null.
     */
    public String country = "";
    public RelativeLayout startTimeContainer;
    public RelativeLayout endTimeContainer;
    public CustomEditText instagramInput;


    public Button nextButton;
    public TextView startTimeText;
    /**
     * Stays "" until the start picker returns a time, and the Next check blocks submission while
     * it is "".
     */
    public String startTime="";


    public TextView endTimeText;
    public String endTime="";
    public TextView errorText;
    /**
     * Captured once in onCreate and used only as the initial hour and minute for both time
     * pickers, so the dialogs open at the activity's creation time, not the time of the tap.
     */
    public Calendar calendar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnNext:
                // Checks run in this order and stop at the first failure, so only one problem is
                // reported per tap. The Instagram failure uses an inline field error instead of a
                // dialog.
                if (country.equals("")){
                    DialogHelper.showOkMessage(RegisterAsTopModelActivity.this, getString(R.string.select_country));
                } else if (TextUtils.isEmpty( instagramInput.getText().toString())) {
                    instagramInput.setError(getString(R.string.add_instagram_account));


                } else if (startTime.equals("")) {
                    DialogHelper.showOkMessage(RegisterAsTopModelActivity.this, getString(R.string.select_start_time));
                } else if (endTime.equals("")) {
                    DialogHelper.showOkMessage(RegisterAsTopModelActivity.this, getString(R.string.select_end_time));
                } else {
                    // progressDialog comes from BaseActivity2; it is shown before the request and
                    // not dismissed in this method.
                    progressDialog.show();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // The user id is read from SessionPrefs at submit time, so it reflects
                        // whoever is signed in when Next is tapped.
                        jsonObject.put("users_id", new SessionPrefs(RegisterAsTopModelActivity.this).getUserId());
                        jsonObject.put("instagram", instagramInput.getText().toString());
                        jsonObject.put("country", country);
                        jsonObject.put("country", country);
                        jsonObject.put("start_time", startTime);
                        jsonObject.put("end_time", endTime);
                        // The request is sent asynchronously and this method returns immediately.
                        // The response is handled by TopModelCallback, which receives this
                        // activity.
                        ApiClient.getClient(RegisterAsTopModelActivity.this).create(ApiService.class).registerAsTopModel(RequestBody.create(MediaType.parse("application/json"),
                                jsonObject.toString())).enqueue(new TopModelCallback(this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.countryPickerContainer:
                // Tapping the picker container registers a new RegisterCountryListener on the
                // picker, replacing the one set in onCreate.
                countryPicker.setOnCountryChangeListener(new RegisterCountryListener(this));
                break;

            case R.id.timeEndContainer:
                TimePickerDialog mTimePicker1;
                // The final false puts the dialog in 12-hour mode. Only the hour and minute from
                // today's date are used.
                mTimePicker1 = new TimePickerDialog(RegisterAsTopModelActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar datetime = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        datetime.set(Calendar.MINUTE, selectedMinute);
                        c.set(Calendar.HOUR_OF_DAY, selectedHour);
                        c.set(Calendar.MINUTE, selectedMinute);
                        // The pattern gives a 12-hour time with a space after the colon, for
                        // example 14:05 becomes "2: 05 PM". The same string is sent to the API as
                        // end_time.
                        SimpleDateFormat date = new SimpleDateFormat("h: mm a");
                        endTime=(date.format(c.getTime()));

                        endTimeText.setText(date.format(c.getTime()));
                        // Switching the label to white marks the end time as chosen.
                        endTimeText.setTextColor(ContextCompat.getColor(RegisterAsTopModelActivity.this, R.color.white));


                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                mTimePicker1.show();

                break;
            case R.id.timeStartContainer:
                TimePickerDialog mTimePicker;
                // Mirrors the end-time picker but stores into startTime and startTimeText. The two
                // values are never compared with each other here.
                mTimePicker = new TimePickerDialog(RegisterAsTopModelActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar datetime = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                        datetime.set(Calendar.MINUTE, selectedMinute);
                        c.set(Calendar.HOUR_OF_DAY, selectedHour);
                        c.set(Calendar.MINUTE, selectedMinute);
                        // With this pattern, 09:30 becomes "9: 30 AM". That string is both
                        // displayed and submitted as start_time.
                        SimpleDateFormat date = new SimpleDateFormat("h: mm a");
                        startTime=(date.format(c.getTime()));
                        startTimeText.setText(date.format(c.getTime()));
                        startTimeText.setTextColor(ContextCompat.getColor(RegisterAsTopModelActivity.this, R.color.white));

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                mTimePicker.show();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_as_top_model);
        countryPicker = findViewById(R.id.ccp);
        instagramInput = findViewById(R.id.etInstaId);
        nextButton = findViewById(R.id.btnNext);
        // Next and the two time containers share this activity as their click listener, so onClick
        // tells them apart by view id.
        nextButton.setOnClickListener(this);
        startTimeText = findViewById(R.id.tvStartTime);
        endTimeText = findViewById(R.id.tvEndTime);
        errorText = findViewById(R.id.tvTextError);
        startTimeContainer = findViewById(R.id.timeStartContainer);
        endTimeContainer = findViewById(R.id.timeEndContainer);
        startTimeContainer.setOnClickListener(this);
        endTimeContainer.setOnClickListener(this);
        // Passes errorText to the Instagram input, the same input whose setError is called when
        // the account is left blank.
        instagramInput.setErrorView(errorText);
        calendar = Calendar.getInstance();
        // Registers the country listener up front, so a country choice can be picked up before any
        // container tap.
        countryPicker.setOnCountryChangeListener(new RegisterCountryListener(this));

    }

}
