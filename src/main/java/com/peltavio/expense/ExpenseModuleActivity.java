package com.peltavio.expense;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "expense" screen, opened from the Others tab. Known only by its name: it opens, titled with that label, with Up.
 */
public class ExpenseModuleActivity extends PlainScreenActivity {
}
