package com.zt.baseapp.module.base;

import java.util.List;

public interface IListView<D> extends IBaseView {

    /**
     * Receives the code and message taken from the error of a list request.
     */
    void showErrorCode(int code, String message);

    /**
     * 分页加载数据成功,显示数据
     *
     * @param isClearData 是否需要清空原数据列表中的数据
     * @param datas       分页加载的数据
     */
    void showItems(boolean isClearData, List<D> datas);

    /**
     * 分页加载数据失败,显示失败提示
     */
    void showFailure(int code, String text);

    /**
     * 空数据界面
     */
    void showEmpty();
}
