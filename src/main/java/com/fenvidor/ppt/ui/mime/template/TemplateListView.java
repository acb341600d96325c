/*
 * Receives the parsed template list when the presenter's fetch succeeds.
 */
package com.fenvidor.ppt.ui.mime.template;

import com.viterbi.common.base.BaseView;
import com.fenvidor.ppt.entitys.TemplateFileModel;

import java.util.List;

public interface TemplateListView extends BaseView {
    void getMenuSuccess(List<TemplateFileModel> models);
}
