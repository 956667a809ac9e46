/*
 * Lets the user tick which feed shortcuts to show. It reads the saved JSON list from the Shortcut
 * preference, shows the names as a multiple-choice list with each saved tick restored, and on save
 * writes every tick back into the same list and stores it as JSON before closing. Row i always
 * stands for the shortcut at index i, so the stored order never changes.
 */
package com.peltavio.editShortcut;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.R;
import com.peltavio.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's shortcut buttons (pref "Shortcut", the list the feed screen builds from the
 * privileges and modules): tick the ones wanted; the feed shows the first three ticked.
 */
public class EditShortcutActivity extends AppCompatActivity {

    private ListView lvShortcuts;
    private List<ShortcutModel> shortcutList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shortcut);
        // Assigns the static AppUtils field here because initViews reads and writes through it.
        AppUtils.sharedpreferences = getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.edit_shortcuts);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
    }

    private void initViews() {
        lvShortcuts = findViewById(R.id.lvShortcuts);
        Button btnSaveShortcut = findViewById(R.id.btnSaveShortcut);

        shortcutList = new Gson().fromJson(AppUtils.sharedpreferences.getString("Shortcut", ""), new TypeToken<List<ShortcutModel>>() {
        }.getType());
        // Gson parses an empty or missing preference to null, so an empty list is used and the
        // screen shows no rows.
        if (shortcutList == null) {
            shortcutList = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (ShortcutModel shortcut : shortcutList) {
            names.add(shortcut.getShortcutName());
        }
        lvShortcuts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvShortcuts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Must come after setAdapter; the ticks are set by position, which follows shortcutList's
        // order.
        for (int i = 0; i < shortcutList.size(); i++) {
            lvShortcuts.setItemChecked(i, shortcutList.get(i).isSelected());
        }

        btnSaveShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < shortcutList.size(); i++) {
                    // Copies the checked state of every row, so unticking a row clears its saved
                    // tick; nothing here limits how many rows are ticked.
                    shortcutList.get(i).setSelected(lvShortcuts.isItemChecked(i));
                }
                AppUtils.sharedpreferences.edit().putString("Shortcut", new Gson().toJson(shortcutList)).apply();
                Toast.makeText(EditShortcutActivity.this, getString(R.string.shortcuts_saved), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves without saving, so any ticks changed on this screen are lost.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
