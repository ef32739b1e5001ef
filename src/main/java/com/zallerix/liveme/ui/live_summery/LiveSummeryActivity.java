/*
 * Shows a user's live streaming sessions as a table with emerald and hour totals, for either a
 * "weekly" or an "all" range. onCreate reads "user_id" from the launching intent and loads the
 * weekly range. onClick, for the two range buttons, flips their selected state and loads the
 * chosen range for the same user. loadLiveStreamings posts a JSON request through Retrofit and, on
 * an HTTP 200 reply, rebuilds the whole TableLayout in code: one header row, then each session as
 * a seven-cell row followed by a thin divider row. An empty or missing session list shows the
 * error text instead, and any other status or a failed call shows a network error dialog.
 */
package com.zallerix.liveme.ui.live_summery;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveStreamingsData;
import com.zallerix.liveme.model.LiveStreamingsDataResponse;

import app.ui.common.DialogHelper;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.live.summary.SummaryRowClickListener;
import app.network.ApiClient;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class LiveSummeryActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * The selected state marks which range is loaded. onCreate and onClick always set exactly one
     * of the two buttons as selected.
     */
    public Button weeklyButton;
    public Button allButton;

    public TextView errorText;
    public TextView emeraldCountText;
    public TextView hoursCountText;

    public TableLayout invoicesTable;

    /**
     * Replaced with a new empty list at the start of each load, then with the server's list on a
     * 200 reply.
     */
    public List<LiveStreamingsData> streamings;

    public Intent requestIntent;
    /**
     * Sent as "users_id". It stays 0 when the intent has no "user_id" extra, and that 0 is sent as
     * it is.
     */
    public int userId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_summery);

        errorText = (TextView)findViewById(R.id.tvTextError);
        emeraldCountText = (TextView)findViewById(R.id.tvTotalEmeraldCount);
        hoursCountText = (TextView)findViewById(R.id.tvTotalHoursCount);
        weeklyButton = (Button)findViewById(R.id.btnWeekly);
        allButton = (Button)findViewById(R.id.btnAll);
        invoicesTable = findViewById(R.id.tableInvoices);
        // Stretching lets the WRAP_CONTENT cells built in the callback widen so that the columns
        // fill the table's width.
        invoicesTable.setStretchAllColumns(true);

        // Weekly starts out selected to match the first load done below.
        weeklyButton.setSelected(true);
        allButton.setSelected(false);

        requestIntent = this.getIntent();
        if(requestIntent != null){
            // The first load uses the weekly range, and it only starts when an intent is present.
            userId = requestIntent.getIntExtra("user_id", 0);
            loadLiveStreamings("weekly",userId);
        }

    }

    @Override
    public void onClick(View view) {
        // The buttons are told apart by view id. Any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btnAll:
                weeklyButton.setSelected(false);
                allButton.setSelected(true);
                loadLiveStreamings("all",userId);
                break;
            case R.id.btnWeekly:
                weeklyButton.setSelected(true);
                allButton.setSelected(false);
                loadLiveStreamings("weekly",userId);
                break;
        }
    }

    /**
     * Sends one request and returns at once; the table is filled later in the callback on the main
     * thread. Earlier requests are not cancelled, so if both range buttons are pressed quickly,
     * whichever reply arrives last fills the table. The type is sent unchanged, and callers pass
     * "weekly" or "all".
     */
    public final void loadLiveStreamings(String type, int usersId){
        // progressDialog comes from the base class; every outcome below dismisses it.
        progressDialog.show();
        streamings = new ArrayList<>();

        // Hidden at the start so that the error text from an earlier empty result does not stay
        // visible while the new range loads.
        errorText.setVisibility(View.GONE);

        try {

            // JSONObject.put declares the checked JSONException, which is why the body is built
            // inside the try handled by the catch at the end.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", usersId);
            jsonObject.put("type",type);
            jsonObject.put("request","app");

            ApiService service = ApiClient.getClient(LiveSummeryActivity.this).create(ApiService.class);
            // The JSON string is sent as the raw request body with media type application/json, so
            // no converter rewrites it.
            Call<LiveStreamingsDataResponse> call = service.getLiveStreamings(
                    RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
            );

            call.enqueue(new Callback<LiveStreamingsDataResponse>() {
                @Override
                public void onResponse(Call<LiveStreamingsDataResponse> call, Response<LiveStreamingsDataResponse> response) {
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, goes to the error dialog branch.
                    if (response.code() == 200) {

                        // On the success path the dialog is dismissed first, before any parsing.
                        progressDialog.dismiss();

                        LiveStreamingsDataResponse result = response.body();
                        // Both the session list and the summary totals used below come from
                        // getLiveData().
                        streamings = result.getLiveData().getLiveStreamingsData();

                        // Cleared before the null and empty checks, so an empty reply leaves no
                        // rows from the previously shown range.
                        invoicesTable.removeAllViews();

                        if (streamings != null) {

                            // A null list and an empty list both end with the error text. The
                            // totals are set only when there is at least one session, so otherwise
                            // they keep their previous values.
                            if (streamings.size() > 0) {

                                // Concatenating with "" produces a String, so
                                // setText(CharSequence) is called; a bare int would instead go to
                                // setText(int), which treats it as a resource id. Hours get an "
                                // h" suffix, so a total of 12 shows "12 h".
                                emeraldCountText.setText(""+result.getLiveData().getSummery().getTotalEmeralds());
                                hoursCountText.setText(""+result.getLiveData().getSummery().getTotalHours()+" h");

                                int count = streamings.size();

                                // items holds a separate copy of each session, built field by
                                // field in the loop below.
                                LiveStreamingsData[] items = new LiveStreamingsData[streamings.size()];

                                TextView tv;
                                TableRow row;
                                TableRow.LayoutParams textSpec;

                                for (int i = 0; i < streamings.size(); i++) {

                                    LiveStreamingsData item = new LiveStreamingsData();
                                    // The copy's users id is the source id plus the loop index,
                                    // e.g. id 40 at index 2 becomes 42.
                                    item.setUsersId(streamings.get(i).getUsersId() + i);
                                    item.setDate(streamings.get(i).getDate());
                                    item.setStartTime(streamings.get(i).getStartTime());
                                    item.setEndTime(streamings.get(i).getEndTime());
                                    item.setLiveType(streamings.get(i).getLiveType());
                                    item.setAccepted(streamings.get(i).getAccepted());
                                    item.setEmeralds(streamings.get(i).getEmeralds());
                                    item.setLiveDuration(streamings.get(i).getLiveDuration());
                                    items[i] = item;

                                }

                                invoicesTable.removeAllViews();

                                // row -1 is the header, the rest are data rows
                                for (int i = -1; i < count; i++) {

                                    LiveStreamingsData item;
                                    // For i = -1, item is null. Every cell below checks i == -1
                                    // before reading item, so the header row never dereferences
                                    // it.
                                    if (i > -1) {
                                        item = items[i];
                                    } else {
                                        item = null;
                                        tv  = new TextView(LiveSummeryActivity.this);
                                        tv.setText("");
                                    }

                                    //Date
                                    TextView dateText = new TextView(LiveSummeryActivity.this);
                                    // Each cell gets its own new LayoutParams. WRAP_CONTENT sizes
                                    // the cell to its text, and the table's stretch setting then
                                    // widens the columns.
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dateText.setLayoutParams(textSpec);
                                    dateText.setGravity(Gravity.LEFT);
                                    // Padding is in pixels: 5 on the left, 15 above and below,
                                    // none on the right.
                                    dateText.setPadding(5, 15, 0, 15);

                                    // Header cells get their own background, white text and a 20
                                    // px size; data cells get another background, default text
                                    // color and 22 px. COMPLEX_UNIT_PX sizes are raw pixels, so
                                    // they do not follow screen density or the user's font scale.
                                    if (i == -1) {
                                        dateText.setText("Date");
                                        dateText.setBackgroundColor(Color.parseColor("#22707070"));
                                        dateText.setTextColor(Color.parseColor("#ffffff"));
                                        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        dateText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        dateText.setText(String.valueOf(item.getDate()));
                                        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }

                                    //Start Time
                                    TextView startTimeText = new TextView(LiveSummeryActivity.this);
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    startTimeText.setLayoutParams(textSpec);
                                    startTimeText.setGravity(Gravity.LEFT);
                                    startTimeText.setPadding(5, 15, 0, 15);

                                    if (i == -1) {
                                        startTimeText.setText("S.Time");
                                        startTimeText.setBackgroundColor(Color.parseColor("#22707070"));
                                        startTimeText.setTextColor(Color.parseColor("#ffffff"));
                                        startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        startTimeText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        startTimeText.setText(String.valueOf(item.getStartTime()));
                                        startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }


                                    //End Time
                                    TextView endTimeText = new TextView(LiveSummeryActivity.this);
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    endTimeText.setLayoutParams(textSpec);
                                    endTimeText.setGravity(Gravity.LEFT);
                                    endTimeText.setPadding(5, 15, 0, 15);

                                    if (i == -1) {
                                        endTimeText.setText("E.Time");
                                        endTimeText.setBackgroundColor(Color.parseColor("#22707070"));
                                        endTimeText.setTextColor(Color.parseColor("#ffffff"));
                                        endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        endTimeText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        endTimeText.setText(String.valueOf(item.getEndTime()));
                                        endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }


                                    //Live type
                                    TextView liveTypeText = new TextView(LiveSummeryActivity.this);
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    liveTypeText.setLayoutParams(textSpec);
                                    liveTypeText.setGravity(Gravity.LEFT);
                                    liveTypeText.setPadding(5, 15, 0, 15);

                                    if (i == -1) {
                                        liveTypeText.setText("Live type");
                                        liveTypeText.setBackgroundColor(Color.parseColor("#22707070"));
                                        liveTypeText.setTextColor(Color.parseColor("#ffffff"));
                                        liveTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        liveTypeText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        // The live type is passed to setText directly, with no
                                        // conversion.
                                        liveTypeText.setText(item.getLiveType());
                                        liveTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }


                                    //Accepted
                                    TextView statusText = new TextView(LiveSummeryActivity.this);
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    statusText.setLayoutParams(textSpec);
                                    statusText.setGravity(Gravity.LEFT);
                                    statusText.setPadding(5, 15, 0, 15);

                                    if (i == -1) {
                                        statusText.setText("Status");
                                        statusText.setBackgroundColor(Color.parseColor("#22707070"));
                                        statusText.setTextColor(Color.parseColor("#ffffff"));
                                        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        statusText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        // equals is case-sensitive. Only exactly "Accepted" gets
                                        // the first color; any other value, "accepted" included,
                                        // gets the second color.
                                        if ((item.getAccepted()).equals("Accepted")) {
                                            statusText.setText(item.getAccepted());
                                            statusText.setTextColor(Color.parseColor("#4CAF50"));
                                        } else {
                                            statusText.setText(item.getAccepted());
                                            statusText.setTextColor(Color.parseColor("#E91E63"));
                                        }
                                        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }


                                    //Duration
                                    TextView durationText = new TextView(LiveSummeryActivity.this);
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    durationText.setLayoutParams(textSpec);
                                    durationText.setGravity(Gravity.LEFT);
                                    durationText.setPadding(5, 15, 0, 15);

                                    if (i == -1) {
                                        durationText.setText("Duration");
                                        durationText.setBackgroundColor(Color.parseColor("#22707070"));
                                        durationText.setTextColor(Color.parseColor("#ffffff"));
                                        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        durationText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        // The "" concatenation turns the duration into text, for
                                        // the same reason as the totals above.
                                        durationText.setText("" + item.getLiveDuration());
                                        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }


                                    //Emeralds
                                    TextView emeraldsText = new TextView(LiveSummeryActivity.this);
                                    textSpec = new TableRow.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    emeraldsText.setLayoutParams(textSpec);
                                    emeraldsText.setGravity(Gravity.LEFT);
                                    emeraldsText.setPadding(5, 15, 0, 15);

                                    if (i == -1) {
                                        emeraldsText.setText("Emeralds");
                                        emeraldsText.setBackgroundColor(Color.parseColor("#22707070"));
                                        emeraldsText.setTextColor(Color.parseColor("#ffffff"));
                                        emeraldsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                                    } else {
                                        emeraldsText.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                        emeraldsText.setText(String.valueOf(item.getEmeralds()));
                                        emeraldsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                                    }

                                    row = new TableRow(LiveSummeryActivity.this);
                                    // Row ids run from 0 for the header up to count for the last
                                    // session, i.e. data index + 1.
                                    row.setId(i + 1);
                                    TableLayout.LayoutParams tableRowParams
                                            = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tableRowParams.setMargins(0, 0, 0, 0);

                                    row.setPadding(0, 0, 0, 0);

                                    row.setLayoutParams(tableRowParams);

                                    // The order of these adds fixes the column order, Date,
                                    // S.Time, E.Time, Live type, Status, Duration, Emeralds, which
                                    // matches the header texts.
                                    row.addView(dateText);

                                    row.addView(startTimeText);

                                    row.addView(endTimeText);

                                    row.addView(liveTypeText);

                                    row.addView(statusText);

                                    row.addView(durationText);

                                    row.addView(emeraldsText);

                                    // Only data rows are clickable, and each one gets its own
                                    // SummaryRowClickListener built with this activity.
                                    if (i > -1) {
                                        row.setOnClickListener(new SummaryRowClickListener(LiveSummeryActivity.this));
                                    }

                                    // The same params are passed again on insertion: full width,
                                    // wrapped height, no margins.
                                    invoicesTable.addView(row,tableRowParams);

                                    // Divider rows follow data rows only, so n sessions make 1 +
                                    // 2n table rows; for example, 3 sessions make 7.
                                    if (i > -1) {
                                        // thin divider line under each data row
                                        row = new TableRow(LiveSummeryActivity.this);
                                        tableRowParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        tableRowParams.setMargins(0, 0, 0, 0);
                                        row.setLayoutParams(tableRowParams);

                                        tv = new TextView(LiveSummeryActivity.this);
                                        textSpec = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // The divider cell spans 4 columns, and setHeight(1) makes
                                        // it one pixel tall.
                                        textSpec.span = 4;
                                        tv.setLayoutParams(textSpec);
                                        tv.setBackgroundColor(Color.parseColor("#E91E63"));
                                        tv.setHeight(1);
                                        row.addView(tv);
                                        invoicesTable.addView(row, tableRowParams);
                                    }

                                }

                            } else {
                                // Reached on an empty list. The table was already cleared, and the
                                // totals still show their previous values.
                                errorText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Reached on a null list, with the same error text as the empty case.
                            errorText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On a non-200 code, the table and totals are left as they were. The
                        // dialog's OK listener has an empty body.
                        progressDialog.dismiss();
                        DialogHelper.showNetworkAwareError(LiveSummeryActivity.this, getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });

                    }
                }

                @Override
                public void onFailure(Call<LiveStreamingsDataResponse> call, Throwable t) {
                    // A network or conversion failure takes the same path as a non-200 code: the
                    // dialog is dismissed and the error is shown.
                    progressDialog.dismiss();
                    DialogHelper.showNetworkAwareError(LiveSummeryActivity.this, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches a JSONException from building the body, or anything else thrown before
            // enqueue. Only a stack trace is printed, and nothing on this path dismisses
            // progressDialog.
            e.printStackTrace();
        }
    }
}
