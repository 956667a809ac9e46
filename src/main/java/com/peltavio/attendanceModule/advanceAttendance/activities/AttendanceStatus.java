package com.peltavio.attendanceModule.advanceAttendance.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.adapters.AttendanceStatusAdapter;
import com.peltavio.attendanceModule.advanceAttendance.models.AttendanceStatus.AttendanceInfo;
import com.peltavio.utils.AppUtils;

import java.util.List;

/**
 * The advance attendance taken on this device, each with whether it is uploaded; pending ones
 * are uploaded from here.
 */
public class AttendanceStatus extends AppCompatActivity {
    private RecyclerView rvAttendanceStatus;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_status);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rvAttendanceStatus = findViewById(R.id.rvAttendanceStatus);
        tvNoData = findViewById(R.id.tvNoData);
        List<AttendanceInfo> attendanceInfoList = AppUtils.databaseHandler.getAdvanceAttendanceInfoList();
        tvNoData.setVisibility(attendanceInfoList.isEmpty() ? View.VISIBLE : View.GONE);
        rvAttendanceStatus.setLayoutManager(new LinearLayoutManager(this));
        rvAttendanceStatus.setAdapter(new AttendanceStatusAdapter(this, attendanceInfoList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
