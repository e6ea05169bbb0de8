/*
 * Binds student evaluations to rows showing name, score, text, time and a photo.
 * onCreateViewHolder inflates evaluate_itme and the holder looks up its five views once.
 * onBindViewHolder then fills those views from the EvaluateBean at the position and loads the
 * photo through GlideUrlUtils.
 */
package com.dravotec.world.view.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.model.homepage.EvaluateBean;

import java.util.ArrayList;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<EvaluateBean> evaluateBeens;

    public EvaluateAdapter(Context mContext, ArrayList<EvaluateBean> evaluateBeens) {
        this.mContext = mContext;
        this.evaluateBeens = evaluateBeens;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView eva_cous;
        TextView eva_time;
        TextView eva_content;
        TextView eva_name;
        ImageView eva_photo;

        public ViewHolder(View itemView) {
            super(itemView);
            eva_content = (TextView) itemView.findViewById(R.id.evalu_content);
            eva_cous = (TextView) itemView.findViewById(R.id.eva_cous);
            eva_time = (TextView) itemView.findViewById(R.id.eva_time);
            eva_name = (TextView) itemView.findViewById(R.id.eva_name);
            eva_photo = (ImageView) itemView.findViewById(R.id.eva_photo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root element in XML are
        // not turned into layout params at this point.
        View convertView = View.inflate(mContext, R.layout.evaluate_itme, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EvaluateBean evaluateBean = evaluateBeens.get(position);
        holder.eva_name.setText(evaluateBean.getStuName());
        // The score is shown with the 分 suffix appended, so a score of 5 displays as "5分".
        holder.eva_cous.setText(evaluateBean.getScore() + "分");
        holder.eva_content.setText(evaluateBean.getEvaluateContent());
        holder.eva_time.setText(evaluateBean.getEvaluateTime());
        // The bean stores only a path, which is appended to a fixed host. GlideUrlUtils then loads
        // the full URL into the holder's ImageView.
        String url = "http://www.school.example" + evaluateBean.getPhoto();
        GlideUrlUtils.loadImage(mContext, holder.eva_photo, url);

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return evaluateBeens == null ? 0 : evaluateBeens.size();
    }


}
