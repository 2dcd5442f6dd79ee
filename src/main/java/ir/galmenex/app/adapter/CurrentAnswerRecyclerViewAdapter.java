/*
 * Binds a list of Answer objects to rows, each row a freshly built ItemCurrentAnswer view that
 * receives its Answer through setData.
 */
package ir.galmenex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.galmenex.app.other.ItemCurrentAnswer;
import ir.galmenex.app.webService.model.Answer;

import java.util.List;

public class CurrentAnswerRecyclerViewAdapter extends RecyclerView.Adapter<CurrentAnswerRecyclerViewAdapter.myViewHolder> {
    private Context context;
    private List<Answer> answerList;

    public CurrentAnswerRecyclerViewAdapter(Context context, List<Answer> answerList) {
        this.context = context;
        this.answerList = answerList;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row views are built in code from the stored context rather than inflated into the
        // parent.
        return new myViewHolder(new ItemCurrentAnswer(context));
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHolder holder, int position) {
        ((ItemCurrentAnswer) holder.itemView).setData(answerList.get(position));
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    class myViewHolder extends RecyclerView.ViewHolder {

        myViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are not reused
        // between positions and onCreateViewHolder runs for each row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }
}
