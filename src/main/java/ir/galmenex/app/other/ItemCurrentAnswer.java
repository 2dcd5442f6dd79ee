package ir.galmenex.app.other;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.galmenex.app.R;
import ir.galmenex.app.webService.model.Answer;

/**
 * One answer in the list: its name, phone and description.
 */
public class ItemCurrentAnswer extends LinearLayout {
    private TextView txtName, txtPhone, txtDescription;

    public ItemCurrentAnswer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(32, 24, 32, 24);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.item_current_answer, this);

        txtName = findViewById(R.id.txtName);
        txtPhone = findViewById(R.id.txtPhone);
        txtDescription = findViewById(R.id.txtDescription);
    }

    public void setData(Answer answer) {
        txtName.setText(answer.getName());
        txtPhone.setText(answer.getPhone());
        txtDescription.setText(answer.getDescription());
    }
}
