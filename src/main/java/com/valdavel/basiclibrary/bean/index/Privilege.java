package com.valdavel.basiclibrary.bean.index;

/**
 * A privilege entry of the home and finance pages: the host's privilege bean under the libraries'
 * name.
 */
public class Privilege extends com.valdavel.dit.v2.index.bean.Privilege {
}
