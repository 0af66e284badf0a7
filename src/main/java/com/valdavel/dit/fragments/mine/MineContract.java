package com.valdavel.dit.fragments.mine;

import com.valdavel.dit.beans.CardManagerCountBean;

/** The mine page's view and presenter. */
public interface MineContract {
    interface IView {
        /** Shows how many cards the user has and whether a switch is offered. */
        void showCardCount(CardManagerCountBean bean);

        /** Loads the page's totals (collection, gold, wallet, credit quota). */
        void loadData();
    }

    interface IPresenter {
        /** Loads the user's cards and hands the count to the view. */
        void loadCardInfo();
    }
}
