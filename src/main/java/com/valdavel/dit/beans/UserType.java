package com.valdavel.dit.beans;

/** The host's name for the libraries' UserType (a chat partner of the user). */
public class UserType extends com.valdavel.basiclibrary.bean.UserType {
}
