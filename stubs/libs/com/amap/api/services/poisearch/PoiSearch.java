/*
 * Serves pages of local Places matches on the main thread; unlike the AMap SDK, it queries no
 * server and always reports rCode 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's PoiSearch: no cloud service here; answers the asked page of the stand-in's
 * places (core.Places) matching the keyword, on the main thread with rCode 1000 (an empty page when none match).
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum;

        /**
         * Type is ignored here; the SDK filters by POI category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Places.post(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> all = Places.find(query.keyword, query.city);
                int from = Math.min(all.size(), query.pageNum * query.pageSize);
                ArrayList<PoiItem> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + query.pageSize)));
                listener.onPoiSearched(new PoiResult(query, page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
