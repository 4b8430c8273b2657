package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * Backgrounds of the gender chooser (resource/get, parsed by Gson): data[0].data.list holds the
 * images. GenderSelectBgDetail is also the row of the local gender channel table.
 */
public class GenderSelectBg extends RrtMsg {

    private List<GenderSelectBgData> data;

    public List<GenderSelectBgData> getData() {
        return data;
    }

    public class GenderSelectBgData {
        private GenderSelectBgList data;

        public GenderSelectBgList getData() {
            return data;
        }
    }

    public class GenderSelectBgList {
        private List<GenderSelectBgDetail> list;

        public List<GenderSelectBgDetail> getList() {
            return list;
        }
    }

    public class GenderSelectBgDetail {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
