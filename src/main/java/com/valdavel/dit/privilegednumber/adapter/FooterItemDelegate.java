package com.valdavel.dit.privilegednumber.adapter;

import com.valdavel.dit.privilegednumber.data.PrivilegeModuleResponse;
import com.valdavel.dit.privilegednumber.presenter.PrivilegeLoader;

/** The footer: its image and text. */
public class FooterItemDelegate extends RowDelegate<PrivilegeModuleResponse.Footer> {
    private final PrivilegeLoader loader;

    public FooterItemDelegate(PrivilegeLoader loader) {
        super(PrivilegeModuleResponse.Footer.class);
        this.loader = loader;
    }

    @Override
    protected void bind(PrivilegeModuleResponse.Footer item, RowHolder row) {
        row.show(null, item.text, null);
        loader.display(item.image, row.icon);
    }
}
