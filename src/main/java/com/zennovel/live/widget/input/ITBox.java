/*
 * Wraps an inflated EditText as a text box where image file paths sit among the text. addImage
 * runs an AsyncTask that builds a SpannableString off the UI thread and inserts it at the cursor
 * when it finishes. getResultImages pulls every slash-to-.jpg path out of the text.
 * getResultString returns the text with those paths replaced by numbered [imageN] tags.
 * mResultImages is shared: the task appends to it, and getResultImages clears and refills it.
 */
package com.zennovel.live.widget.input;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zennovel.live.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ITBox extends RelativeLayout {
    private EditText etInput;
    public static final int IMAGE = 1;
    private Context mContext;
    private String mResultOutPut = "";
    /**
     * getResultImages returns this same list object, so a list a caller already holds changes on
     * the next call or the next finished add.
     */
    private List<String> mResultImages = new ArrayList<String>();
    private String TAG = "ITBox";
    public ITBox(Context context) {
        this(context,null);
    }

    public ITBox(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ITBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.input_box, this);
        etInput = (EditText)view.findViewById(R.id.et_input);

    }

    public String getResultString() {
        return getImages(etInput.getText().toString());
    }

    public void printText(){
        Log.i(TAG, "content------>"+etInput.getText().toString());

    }

    public List<String> getResultImages(){
        mResultImages.clear();
        // The match is lazy and runs from a slash to the nearest .jpg. In "see /a/b.jpg and
        // /c.jpg" it finds "/a/b.jpg", then "/c.jpg". The dot does not match line breaks, so a
        // path never spans lines.
        String pattern = "(/.*?\\.jpg)";
        Pattern re = Pattern.compile(pattern);
        Matcher mactcher = re.matcher(etInput.getText().toString());
        while (mactcher.find()){
            mResultImages.add(mactcher.group());
        }
        return mResultImages;
    }

    /**
     * Sends long clicks to the inner EditText instead of the layout itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        etInput.setOnLongClickListener(l);
    }


    public void addImage(String localPath) {
        task = new AppendImageTask();
        task.execute(localPath);
    }

    AppendImageTask task;

    class AppendImageTask extends AsyncTask<String, Integer, SpannableString> {

        @Override
        protected void onPostExecute(SpannableString sp) {
            super.onPostExecute(sp);
            // Runs on the UI thread after doInBackground, so touching the EditText is allowed
            // here. The span goes in at the start of the current selection.
            Editable edit = etInput.getEditableText();
            int index = etInput.getSelectionStart();
            edit.insert(index, sp);
            Log.i("图文混排", etInput.getText().toString());
        }

        @Override
        protected SpannableString doInBackground(String... params) {
            SpannableString string = null;
            try {
                string = appendImage(params[0]);
                // The path is recorded on the worker thread, before the span is inserted in
                // onPostExecute.
                mResultImages.add(params[0]);
                return string;
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        private SpannableString appendImage(String imgUrl) throws ExecutionException, InterruptedException {
            return null;
        }
    }


    private String getImages(String line) {
        String pattern = "(/.*?\\.jpg)";
        Pattern re = Pattern.compile(pattern);
        Matcher mactcher = re.matcher(line);
        int _size = 0;
        while (mactcher.find()) {
            // The matcher keeps scanning the original string, so reassigning line does not disturb
            // it. String.replace swaps every copy of a path, so "/x.jpg /x.jpg" becomes "[image0]
            // [image0]" while the counter still reaches 2.
            line = line.replace(mactcher.group(), "[image".concat(_size + "").concat("]").toString());
            _size++;
        }
        return line;
    }

}
