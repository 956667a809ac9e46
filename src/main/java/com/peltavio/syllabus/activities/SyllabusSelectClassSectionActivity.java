package com.peltavio.syllabus.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "syllabus" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class SyllabusSelectClassSectionActivity extends PlainScreenActivity {
}
