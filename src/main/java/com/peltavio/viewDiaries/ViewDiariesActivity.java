/*
 * Lists the names of the diaries that the local database holds for the signed-in user id, and
 * shows the empty text when there are none. The list is rebuilt in each onResume, so diaries
 * stored while another screen was on top appear on return. A tapped row opens DiaryMembersActivity
 * with that diary's id and name, looked up in diaryList by the row's position.
 */
package com.peltavio.viewDiaries;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.diaryMembers.activities.DiaryMembersActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

/**
 * View diary: the signed-in user's diaries, as the sign-in stored them; a diary opens its members.
 */
public class ViewDiariesActivity extends AppCompatActivity {

    private ListView lvDiaries;
    private TextView tvNoDiaries;
    /**
     * Replaced wholesale in onResume. The click listener reads this field when the tap happens, so
     * it always indexes the same list the current adapter was built from.
     */
    private List<Group> diaryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_diaries);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.title_view_diary));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        lvDiaries = findViewById(R.id.lvDiaries);
        tvNoDiaries = findViewById(R.id.tvNoDiaries);
        lvDiaries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names was built from diaryList in the same order, so row position n is diary n.
                Group diary = diaryList.get(position);
                Intent intent = new Intent(ViewDiariesActivity.this, DiaryMembersActivity.class);
                intent.putExtra("diaryId", diary.getGroupId());
                intent.putExtra("diaryName", diary.getGroupName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id is cast to int for the query. A missing id reads as 0, which asks for user
        // 0's diaries.
        diaryList = AppUtils.databaseHandler.getDiaryLists((int) SP.USER_ID());
        List<String> names = new ArrayList<>();
        for (Group diary : diaryList) {
            names.add(diary.getGroupName());
        }
        // A new adapter on each resume replaces the old rows instead of appending to them.
        lvDiaries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // GONE takes the empty text out of the layout entirely while diaries are shown.
        tvNoDiaries.setVisibility(diaryList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes the screen, returning to the one below it in the back stack.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
