/*
 * Reply with a code and a list of templates, each holding an id, a name, a sample graph and an
 * IS_HAVING value, all strings.
 */
package com.belraRex.newsagency.bean;

import java.io.Serializable;
import java.util.List;

public class ContentTemplate {
    private String code;
    private List<DataBean> data;
    public String getCode() { return code; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, so an entry can be put in an Intent extra or a Bundle.
     */
    public static class DataBean implements Serializable {
        private String TEMPLET_ID;
        private String TEMPLET_NAME;
        private String SAMPLE_GRAPH;
        private String IS_HAVING;
        public String getTEMPLET_ID() { return TEMPLET_ID; }
        public String getTEMPLET_NAME() { return TEMPLET_NAME; }
        public String getSAMPLE_GRAPH() { return SAMPLE_GRAPH; }
        public String getIS_HAVING() { return IS_HAVING; }
    }
}
