/*
 * Backs the list of quiz answer rows, each with an editable option text, a numbered badge, a tick
 * box for marking the option correct and a cross for removing options. All rows share one text
 * watcher, the adapter itself. A row's focus, tick or cross handler records that row's index in
 * lastClickedPosition, and afterTextChanged writes the typed text into the option at that index.
 * Edits go straight into the caller's list, and notifyDataSetChanged redraws the rows after a
 * removal.
 */
package com.peltavio.feedPost.quizFragment;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.feedPost.models.core.QuizOption;

import java.util.List;

class QuizOptionsListAdapter extends BaseAdapter implements TextWatcher {

    private Context context;
    /**
     * The caller's list itself, not a copy; every edit, tick and removal made here changes it in
     * place.
     */
    private List<QuizOption> options;
    private int optionID = 0;
    /**
     * Index of the option the shared watcher writes to; it is -1 until a row gains focus or its
     * tick box or cross is used.
     */
    private int lastClickedPosition = -1;
    int listPosition;

    public QuizOptionsListAdapter(Context context, List<QuizOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return this.options.size();
    }

    /**
     * Returns the position itself, not the QuizOption at it.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final ViewHolder viewHolder;
        listPosition = position;
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.quiz_option_row, parent, false);

            viewHolder.editOptionEntered = view.findViewById(R.id.editOptionEntered);
            viewHolder.editOptionEntered.setBackground(App.getContext().getResources().getDrawable(R.drawable.edittext_grey_line));
            viewHolder.editOptionEntered.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            viewHolder.txtOptionsID = view.findViewById(R.id.txtOptionsID);
            viewHolder.txtOptionsID.setBackground(App.getContext().getResources().getDrawable(R.drawable.white_circle));
            viewHolder.imgCancelOption = view.findViewById(R.id.imgCancelOption);
            viewHolder.imgCancelOption.setBackground(App.getContext().getResources().getDrawable(R.drawable.ic_close_black_24dp));
            viewHolder.ckbOption = view.findViewById(R.id.ckbOption);
            // Added when a row is inflated; a bind takes it off and puts it back, so a recycled row
            // keeps its single watcher instead of gaining another on every bind.
            viewHolder.editOptionEntered.addTextChangedListener(this);
            view.setTag(viewHolder);
            view.setTag(R.id.editOptionEntered, viewHolder.editOptionEntered);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Hint and badge are both one-based, so index 0 shows the hint "Option 1" and the badge
        // "1".
        viewHolder.editOptionEntered.setHint("Option " + (position + 1));
        // A recycled row shows this option's text; the watcher is off meanwhile, so the option the
        // row showed before keeps its own.
        viewHolder.editOptionEntered.removeTextChangedListener(this);
        viewHolder.editOptionEntered.setText(options.get(position).getOption());
        viewHolder.editOptionEntered.addTextChangedListener(this);
        // The cross shows only on the last row and never on the first two, so removal only appears
        // once there are three or more options; with four options only index 3, labelled 4, gets
        // it.
        if (position <= 1) {
            viewHolder.imgCancelOption.setVisibility(View.GONE);
        } else {
            if (position == options.size() - 1)
                viewHolder.imgCancelOption.setVisibility(View.VISIBLE);
            else
                viewHolder.imgCancelOption.setVisibility(View.GONE);
        }

        viewHolder.txtOptionsID.setText("" + (position + 1));

        // A correct option gets white text on a green badge and any other gets black on a white
        // one; both branches set colour and background because a recycled row may still carry the
        // other look.
        if (!options.get(position).isCorrect()) {
            viewHolder.txtOptionsID.setTextColor(Color.parseColor("#000000"));
            viewHolder.txtOptionsID.setBackgroundResource(R.drawable.white_circle);

        } else {
            viewHolder.txtOptionsID.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.txtOptionsID.setBackgroundResource(R.drawable.green_circle);

        }

        viewHolder.imgCancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read back from the badge text set during the bind, so a badge
                // reading 3 gives index 2.
                lastClickedPosition = Integer.parseInt(viewHolder.txtOptionsID.getText().toString()) - 1;
                options.remove(lastClickedPosition);
                viewHolder.editOptionEntered.setText("");
                if (lastClickedPosition < options.size())
                    options.remove(lastClickedPosition);
                notifyDataSetChanged();
            }
        });

        // Unhooking the listener first keeps setChecked, which only shows the bound option's
        // state, from firing the previous listener and writing into an option.
        viewHolder.ckbOption.setOnCheckedChangeListener(null);
        viewHolder.ckbOption.setChecked(options.get(position).isCorrect());
        viewHolder.ckbOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An option with blank text cannot be marked correct: the tick is undone and a
                // toast asks for the text first.
                if (viewHolder.editOptionEntered.getText().toString().trim().equalsIgnoreCase("")) {
                    viewHolder.ckbOption.setChecked(false);
                    Toast.makeText(context, App.getContext().getResources().getString(R.string.please_add_your_option_text_first), Toast.LENGTH_LONG).show();
                } else {
                    lastClickedPosition = Integer.parseInt(viewHolder.txtOptionsID.getText().toString()) - 1;
                    // Only an index still inside the list is written, as removals can shrink it.
                    if (options.size() > lastClickedPosition) {
                        if (isChecked) {
                            options.get(lastClickedPosition).setCorrect(true);
                        } else {
                            options.get(lastClickedPosition).setCorrect(false);
                        }
                    }
                }
            }
        });

        // Focus is what tells the shared watcher which option later keystrokes belong to.
        viewHolder.editOptionEntered.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastClickedPosition = Integer.parseInt(viewHolder.txtOptionsID.getText().toString()) - 1;
                }
            }
        });

        // The flag is a one-shot request: clearing it before requestFocus keeps later rebinds of
        // this row from taking focus again.
        if (options.get(position).shouldRequestFocus()) {
            options.get(position).setShouldRequestFocus(false);
            viewHolder.editOptionEntered.requestFocus();
        }
        return view;
    }

    private static class ViewHolder {
        EditText editOptionEntered;
        TextView txtOptionsID;
        ImageView imgCancelOption;
        CheckBox ckbOption;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Blank or whitespace-only text is ignored, so clearing a field, as the cross does, never
     * writes to the list. Otherwise the trimmed text replaces the option at lastClickedPosition,
     * or is inserted at that index when the index is past the end or the slot holds null; with
     * three options and index 3 the new option is appended.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (!editable.toString().trim().equalsIgnoreCase("")) {
            // The new QuizOption keeps the option's correct mark, as its ticked box still shows it.
            if (options.size() > lastClickedPosition && options.get(lastClickedPosition) != null)
                options.set(lastClickedPosition, new QuizOption(editable.toString().trim(), options.get(lastClickedPosition).isCorrect()));
            else
                options.add(lastClickedPosition, new QuizOption(editable.toString().trim(), false));
        }
    }
}
