/*
 * Callbacks for one situation's controller id lookup: success receives the ids, failure receives
 * none.
 */
package com.welnelor.led.mvp.http.situation.interfaces;

import com.welnelor.led.base.mvp.IBaseView;

import java.util.List;

public interface I_QuerySituationIdControlIdBaseView extends IBaseView {

    void querySIDCIDSuccess(List<String> list);

    void querySIDCIDFailure();

}
