package com.valdavel.dit.v2.index;

/** A privilege entry of the older home and the travel pages: the privilege bean under their name. */
public class PrivilegeBean extends com.valdavel.basiclibrary.bean.index.Privilege {
}
