/*
 * Builds an alphabetical brand list for a RecyclerView. The constructor and notifyData sort the
 * given brands by spell name and flatten them into resultData, where a letter header row comes
 * before the first brand of each initial. Brands whose initial is not A–Z share one "#" header.
 * characterList records the headers in the order they were added, and getScrollPosition uses it to
 * map an index letter to a row. Each row stores an ITEM_TYPE ordinal, which getItemViewType and
 * onCreateViewHolder use to pick the header or brand layout. Tapping a brand looks it up in
 * mapData by name and passes it to the listener set with setListener.
 */
package com.welnelor.led.ui.project.householder.learn;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnelor.led.R;
import com.welnelor.led.bean.project.householder.AirBrandResultBean;
import com.welnelor.led.data.equipment.AirBrandData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AirBrandData> mData;                   //原始数据
    private List<AirBrandResultBean> resultData;  //处理后的数据
    private List<String> characterList;                 //索引字母列表


    public BrandAdapter(Context mContext, List<AirBrandData> mData) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        handleContact();
    }

    /**
     * Brands keyed by getBrandList(); with duplicate keys, the brand later in sorted order
     * replaces the earlier one.
     */
    Map<String, AirBrandData> mapData = new HashMap<>();

    //处理排序
    private void handleContact() {

        //1.排序
        Collections.sort(mData, new Comparator<AirBrandData>() {
            @Override
            public int compare(AirBrandData o1, AirBrandData o2) {
                // Sorts the list that was passed in, in place, so the caller's list is reordered
                // too; String.compareTo orders by char value, which puts uppercase ASCII before
                // lowercase.
                return o1.getSpellName().compareTo(o2.getSpellName());
            }
        });
        // Cleared first so that entries from an earlier notifyData do not remain.
        mapData.clear();
        for(int j =0;j<mData.size();j++){
            mapData.put(mData.get(j).getBrandList(), mData.get(j));
        }
        //2.新建处理后的集合
        resultData = new ArrayList<>();
        characterList = new ArrayList<>();

        //3.添加到集合
        for (int i = 0; i < mData.size(); i++) {
            // Every spell name must be non-empty, or charAt(0) throws; the initial is upper-cased
            // before grouping.
            String character = (mData.get(i).getSpellName().charAt(0)) + "";
            character = character.toUpperCase(Locale.CHINA);
            if (!characterList.contains(character)) {

                // For a one-character string, hashCode is the char value, so this tests for 'A' to
                // 'Z': "b" becomes "B" (66) and gets its own header, while "3" (51) falls under
                // "#".
                if(character.hashCode()>="A".hashCode()&&character.hashCode()<="Z".hashCode()){
                    characterList.add(character);
                    resultData.add(new AirBrandResultBean(character, ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(),mData.get(i)));
                }else{
                    // Only the first non-letter brand adds the "#" header: if "3" comes before
                    // "7", then "7" adds no header because "#" is already listed.
                    if(!characterList.contains("#")){
                        characterList.add("#");
                        resultData.add(new AirBrandResultBean("#", ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal(),mData.get(i)));
                    }
                }
            }
            // Every brand adds exactly one row, named by getBrandList(), after its header if one
            // was just added.
            resultData.add(new AirBrandResultBean(mData.get(i).getBrandList(), ITEM_TYPE.ITEM_TYPE_CONTACT.ordinal(),mData.get(i)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows carry ordinal 0 and use the letter layout; every other type gets the brand
        // layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_CHARACTER.ordinal()) {
            return new CharacterHolder(mLayoutInflater.inflate(R.layout.layout_item_brand, parent, false));
        } else {
            return new ContactHolder(mLayoutInflater.inflate(R.layout.layout_item_brand_content, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {
            ((CharacterHolder) holder).mTextView.setText(resultData.get(position).getmName());
        } else if (holder instanceof ContactHolder) {
            ((ContactHolder) holder).mTextView.setText(resultData.get(position).getmName());
            ((ContactHolder) holder).mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Looks up the row's trimmed name in mapData; when no key matches, HashMap
                        // returns null and the listener receives null.
                        listener.jump(mapData.get(resultData.get(position).getmName().trim()));
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        return resultData.get(position).getmType();
    }

    @Override
    public int getItemCount() {
        // Returns zero while resultData is still null.
        return resultData == null ? 0 : resultData.size();
    }


    public class ContactHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        ContactHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.contact_name);
        }
    }

    /**
     * Replaces the source list, rebuilds every derived list and map, then redraws the whole list.
     */
    public void notifyData(List<AirBrandData> mData) {
        this.mData = mData;
        handleContact();
        notifyDataSetChanged();
    }

    /**
     * 获取列表第一次出现该字母的位置
     */
    public int getScrollPosition(String letter) {

        // Returns the first row whose name equals the letter, which is its header: spell names
        // "aux", "beko", "bosch" give rows [A, aux, B, beko, bosch], so "B" gives 2 and "C" gives
        // -1.
        if (characterList.contains(letter)) {
            for (int i = 0; i < resultData.size(); i++) {
                if (resultData.get(i).getmName().equals(letter))
                    return i;
            }

        }
        return -1;
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        CharacterHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.air_brand_txt);
        }
    }

    /**
     * The ordinals are the view type values: ITEM_TYPE_CHARACTER is 0 and ITEM_TYPE_CONTACT is 1.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CHARACTER,
        ITEM_TYPE_CONTACT
    }

    JumpAirMatcher listener;

    public interface JumpAirMatcher {
         public void jump(AirBrandData airBrandData);
    }
    public void setListener(JumpAirMatcher listener) {
        this.listener = listener;
    }
}
