package com.velleren.user.brokerdriver.activities.activities;

import androidx.fragment.app.Fragment;

import com.velleren.user.brokerdriver.R;
import com.velleren.user.brokerdriver.fragments.Add_Order;
import com.velleren.user.brokerdriver.fragments.Admin_home;

/**
 * The admin's screen: MainActivity with the staff list as home and the admin's menu.
 */
public class Admin extends MainActivity {

    @Override
    protected Fragment home() {
        return new Admin_home();
    }

    @Override
    protected int menu() {
        return R.menu.admin_menu;
    }

    @Override
    protected Fragment screen(int id) {
        if (id == R.id.add_order) return Add_Order.newInstance(null);
        return super.screen(id);
    }
}
