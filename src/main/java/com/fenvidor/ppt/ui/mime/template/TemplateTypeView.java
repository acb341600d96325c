/*
 * Contract for presenters that load a category's templates by type name.
 */
package com.fenvidor.ppt.ui.mime.template;

import com.viterbi.common.base.FragmentViewModel;

public interface TemplateTypeView extends FragmentViewModel {

    /**
     * 获取分类下的模板集合
     */
    void fetchTemplates(String type);
}
