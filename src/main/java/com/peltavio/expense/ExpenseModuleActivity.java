package com.peltavio.expense;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "expense" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class ExpenseModuleActivity extends PlainScreenActivity {
}
