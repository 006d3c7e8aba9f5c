/*
 * Empty base that platform managers such as WXManager extend to implement IAction.
 */
package com.zt.baseapp.thirdpart.manager;

import com.zt.baseapp.thirdpart.IAction;

public abstract class AbstractComponent implements IAction {

}
