package com.peltavio.manageDiaries;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "manage_diaries" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class ManageDiaryActivity extends PlainScreenActivity {
}
