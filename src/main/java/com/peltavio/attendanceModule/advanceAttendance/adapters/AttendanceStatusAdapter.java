/*
 * Shows one row per attendance record with its subject, class, date and period, and offers an
 * upload button on rows whose upload status is not 1. Pressing any row's button builds one request
 * from the teacher and user-type ids in shared preferences plus every offline attendance record in
 * the database handler. It serializes that request with Gson and, when the network is available,
 * posts it. A reply whose message field is "1" marks every listed record and the database as
 * uploaded, then redraws the list so each row shows the status label instead of the button. The
 * loading dialog opened before the call is closed on success, on any other reply and on failure.
 */
package com.peltavio.attendanceModule.advanceAttendance.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload.AdvanceAttendanceRequest;
import com.peltavio.attendanceModule.advanceAttendance.models.AttendanceStatus.AttendanceInfo;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceStatusAdapter extends RecyclerView.Adapter<AttendanceStatusAdapter.MyViewHolder> {


    /**
     * Stored by reference from the constructor; the upload callback changes its items in place, so
     * whoever holds the same list sees the new upload status.
     */
    private List<AttendanceInfo> attendanceInfoList;
    /**
     * Must be an Activity: the click handler and the upload code cast it to Activity for the
     * network check and for the loading dialog.
     */
    private Context context;

    public AttendanceStatusAdapter(Context context, List<AttendanceInfo> attendanceInfoList) {
        this.context = context;
        this.attendanceInfoList = attendanceInfoList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubjectName, tvClassSectionName, tvDate, tvPeriod, tvUploadStatus;
        private Button btnUpload;

        public MyViewHolder(View view) {
            super(view);
            tvSubjectName = view.findViewById(R.id.tvSubjectName);
            tvClassSectionName = view.findViewById(R.id.tvClassSectionName);
            tvDate = view.findViewById(R.id.tvDate);
            tvPeriod = view.findViewById(R.id.tvPeriod);
            tvUploadStatus = view.findViewById(R.id.tvUploadStatus);
            btnUpload = view.findViewById(R.id.btnUpload);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_status_row_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        // Each of the four labels is its string resource plus ": ", then the value, or the
        // not-available text when the value is empty; for example, a record with no period shows
        // the period label followed by that text.
        final AttendanceInfo attendanceInfo = attendanceInfoList.get(position);
        holder.tvSubjectName.setText(App.getContext().getResources().getString(R.string.subject)+": " + (AppUtils.stringNotEmpty(attendanceInfo.getSubjectName()) ? attendanceInfo.getSubjectName() : context.getString(R.string.not_available)));
        holder.tvClassSectionName.setText(App.getContext().getResources().getString(R.string.classs)+": " + (AppUtils.stringNotEmpty(attendanceInfo.getClassSectionName()) ? attendanceInfo.getClassSectionName() : context.getString(R.string.not_available)));
        holder.tvDate.setText(App.getContext().getResources().getString(R.string.date)+": " + (AppUtils.stringNotEmpty(attendanceInfo.getDate()) ? attendanceInfo.getDate() : context.getString(R.string.not_available)));
        holder.tvPeriod.setText(App.getContext().getResources().getString(R.string.period)+": " + (AppUtils.stringNotEmpty(attendanceInfo.getPeriodName()) ? attendanceInfo.getPeriodName() : context.getString(R.string.not_available)));

        // Status 1 means already uploaded. Both branches set both views because holders are
        // recycled and may still carry the other row's state.
        if (attendanceInfo.getAttendanceUploadStatus() == 1) {
            holder.btnUpload.setVisibility(View.GONE);
            holder.tvUploadStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvUploadStatus.setVisibility(View.GONE);
            holder.btnUpload.setVisibility(View.VISIBLE);
            holder.btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The request is not tied to this row: it carries every offline attendance
                    // record, so one tap uploads all of them.
                    AdvanceAttendanceRequest advanceAttendanceRequest = new AdvanceAttendanceRequest();
                    // The ids are kept as strings in shared preferences, and a missing key becomes
                    // 0; a non-numeric value would throw NumberFormatException here.
                    advanceAttendanceRequest.setTeacher_id(Long.parseLong(AppUtils.sharedpreferences.getString("userId", "0")));
                    advanceAttendanceRequest.setUser_type_id(Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "0")));
                    advanceAttendanceRequest.setUserAttendance(AppUtils.databaseHandler.getOfflineAdvanceAttendance());

                    Gson gson = new Gson();
                    String advanceAttendanceJson = gson.toJson(advanceAttendanceRequest);
                    // Without a network only a toast is shown and nothing is sent.
                    if (AppUtils.isNetworkAvailable((Activity) context))
                        uploadJsonToServer(advanceAttendanceJson, holder);
                    else
                        Toast.makeText(context, App.getContext().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    //bulk upload attendance
    private void uploadJsonToServer(String advanceAttendanceJson, final MyViewHolder holder) {
        // The dialog is opened before the call is queued; each callback path below closes it
        // again.
        AppUtils.showLoadingIndicatorDialog(true, App.getContext().getResources().getString(R.string.uploading_attendance), (Activity) context, false);

        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so views and the adapter can be touched directly inside
        // them.
        Call<JsonObject> call = PeltavioRestClient.getInstance().getApiService().uploadAdvanceAttendance(advanceAttendanceJson);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                boolean uploaded = false;
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is parsed again with org.json to read the message field. A
                        // missing field gives an empty status, which counts as not uploaded, and
                        // malformed JSON is logged and treated the same way.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.has("message") ? jsonObject.getString("message") : "";

                        if (status.equals("1")) {
                            uploaded = true;

                            Toast.makeText(context, App.getContext().getResources().getString(R.string.attendance_uploaded_success), Toast.LENGTH_SHORT).show();
                            // All records in the list are marked uploaded, matching a request that
                            // sent all of them. The database flag is then updated and the whole
                            // list is rebound, so every row switches to the status label.
                            for (AttendanceInfo attendanceInfo : attendanceInfoList) {
                                attendanceInfo.setAttendanceUploadStatus(1);
                            }
                            AppUtils.databaseHandler.updateAttendanceUploadStatus();
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs for every response, so the dialog always closes once the server answers,
                // telling whether the records were uploaded.
                AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(uploaded ? R.string.attendance_uploaded_success : R.string.uploading_attendance_error), (Activity) context, uploaded);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(App.getContext().getResources().getString(R.string.attendence_uploaded_successfully), t.getMessage());
                // Network failure closes the dialog with the error text.
                AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(R.string.uploading_attendance_error), (Activity) context, false);

            }
        });
    }

    @Override
    public int getItemCount() {
        return attendanceInfoList.size();
    }
}
