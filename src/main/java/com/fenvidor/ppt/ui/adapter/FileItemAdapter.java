/*
 * RecyclerView adapter that keeps its own list of FileInfo rows and shows each with an icon chosen
 * by suffix, its name, a formatted creation time and a size string. setData, addData and
 * deleteWpsFile each refresh the whole list, and setType picks which of two row layouts every row
 * uses. Taps on a row or its more button go to the OnFileSelectListener given at construction,
 * together with the row's position and FileInfo.
 */
package com.fenvidor.ppt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cdjqg.ppt.R;
import com.fendanex.network.model.FileInfo;
import com.fenvidor.ppt.utils.VTBStringUtils;
import com.fenvidor.ppt.utils.VTBTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FileItemAdapter extends RecyclerView.Adapter {
    /**
     * setData copies entries into this list instead of keeping the caller's list. getData hands
     * out this live list, so edits made through it trigger no notification.
     */
    private List<FileInfo> list = new ArrayList<>();
    private OnFileSelectListener selectListener;
    private Context context;

    /**
     * One view type shared by every row: 0 selects cell_file_item, and any other value selects
     * cell_file_item_two.
     */
    private int type=0;

    public void addData(FileInfo info) {
        list.add(info);
        notifyDataSetChanged();
    }

    public void deleteWpsFile(FileInfo info) {
        // contains and remove rely on FileInfo equality; a file not in the list leaves the adapter
        // unchanged and triggers no refresh.
        if (list.contains(info)) {
            list.remove(info);
            notifyDataSetChanged();
        }
    }


    public FileItemAdapter(@NonNull Context context, @NonNull OnFileSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }


    /**
     * getItemViewType returns this field for every position, so the new layout applies only to
     * holders created after the next refresh.
     */
    public void setType(int type){
        this.type=type;
    }

    public void setData(@NonNull List<FileInfo> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public List<FileInfo> getData() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(viewType==0) {
            view =LayoutInflater.from(context).inflate(R.layout.cell_file_item, parent, false);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.cell_file_item_two, parent, false);
        }

        return new WpsFileViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final WpsFileViewHolder viewHolder = (WpsFileViewHolder) holder;
        final FileInfo fileInfo = list.get(position);

        // The suffix is matched against the exact strings w, p and s; anything else, including
        // null, falls through to the generic document icon.
        if("w".equals(fileInfo.getSuffix())){
            viewHolder.ivTitle.setImageResource(R.mipmap.ic_word);
        }else if("p".equals(fileInfo.getSuffix())){
            viewHolder.ivTitle.setImageResource(R.mipmap.ic_ppt);
        }else if("s".equals(fileInfo.getSuffix())){
            viewHolder.ivTitle.setImageResource(R.mipmap.ic_excel);
        }else {
            viewHolder.ivTitle.setImageResource(R.mipmap.ic_wendang);
        }

        viewHolder.file_name.setText(fileInfo.getFileName());
        viewHolder.file_createtime.setText(VTBTimeUtils.formatDateTime(fileInfo.getCreateTime(), "MM月dd日 HH:mm"));
        viewHolder.fileSize.setText(VTBStringUtils.generatorFileSizeStrValue(fileInfo.getStatus()));
        // The position is stored as a tag at bind time and read back on click. Every mutator calls
        // notifyDataSetChanged, which rebinds rows, so the tags follow the current list.
        viewHolder.llItem.setTag(position);
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                // The instanceof check skips a missing or non-Integer tag, and the id check lets
                // only the row container trigger onItemClick.
                if (o instanceof Integer) {
                    int pos = (int) o;
                    if (v.getId() == R.id.cell_home_item) {
                        selectListener.onItemClick(pos, list.get(pos));
                    }
                }
            }
        });

        viewHolder.img_more.setTag(position);
        viewHolder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o instanceof Integer) {
                    int pos = (int) o;
                    if (v.getId() == R.id.img_more) {
                        // Passes the more button itself as the third argument, along with the
                        // index and the FileInfo read from the live list.
                        selectListener.onMoreClick(pos, list.get(pos), viewHolder.img_more);
                    }
                }
            }
        });
    }

    /**
     * Holds views looked up once per inflated row; both layouts need all six ids, or the matching
     * field is null.
     */
    static class WpsFileViewHolder extends RecyclerView.ViewHolder {

        TextView file_name;
        TextView file_createtime;
        TextView fileSize;
        ImageView img_more;
        ImageView ivTitle;
        ViewGroup llItem;

        WpsFileViewHolder(View view) {
            super(view);
            file_name = view.findViewById(R.id.id_file_name);
            file_createtime = view.findViewById(R.id.id_create_time);
            fileSize = view.findViewById(R.id.id_file_size);
            img_more = view.findViewById(R.id.img_more);
            ivTitle=view.findViewById(R.id.imageView);
            llItem = view.findViewById(R.id.cell_home_item);
        }
    }

    public interface OnFileSelectListener {
        void onItemClick(int index, FileInfo fileInfo);

        void onMoreClick(int index, FileInfo fileInfo, View view);
    }
}
