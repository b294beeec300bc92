// Stand-in for AppCompat's SearchView (not served here): a row with one text field holding the
// query. Each change of the text goes to the listener's onQueryTextChange; the keyboard's search
// or enter action, or setQuery(text, true), submits a non-blank query to onQueryTextSubmit.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {

    private final EditText mQueryTextView;
    private OnQueryTextListener mListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mQueryTextView = new EditText(context);
        mQueryTextView.setSingleLine(true);
        mQueryTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mQueryTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mQueryTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mQueryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    // Called on every change here; AppCompat skips text equal to the previous
                    // query.
                    mListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mQueryTextView.setOnEditorActionListener((view, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                submit();
                return true;
            }
            return false;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mListener = listener;
    }

    public CharSequence getQuery() {
        return mQueryTextView.getText();
    }

    public void setQuery(CharSequence query, boolean submit) {
        mQueryTextView.setText(query);
        if (query != null) {
            mQueryTextView.setSelection(mQueryTextView.length());
        }
        if (submit) {
            submit();
        }
    }

    private void submit() {
        String query = mQueryTextView.getText().toString();
        if (mListener != null && !query.trim().isEmpty()) {
            // The return value is ignored here; in AppCompat a false return lets the SearchView
            // start its own search.
            mListener.onQueryTextSubmit(query);
        }
    }

    /** Told about the query as it is typed and when it is submitted. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
