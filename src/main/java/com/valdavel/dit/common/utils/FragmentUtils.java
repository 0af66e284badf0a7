package com.valdavel.dit.common.utils;

/** The host's name for the libraries' fragment helpers (com.valdavel.basiclibrary.utils.FragmentUtils). */
public class FragmentUtils extends com.valdavel.basiclibrary.utils.FragmentUtils {
}
