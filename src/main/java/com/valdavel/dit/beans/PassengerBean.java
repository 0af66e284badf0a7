package com.valdavel.dit.beans;

import java.io.Serializable;

/**
 * A passenger of the user's plane tickets: name, card type (1 ID card, 2 passport, 3 to 9 the
 * other papers) and number; cheaked marks the ones picked for a ticket. Two beans of the same id
 * are the same passenger.
 */
public class PassengerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String identityCard;
    private int type;
    private String typeName;
    private boolean cheaked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isCheaked() {
        return cheaked;
    }

    public void setCheaked(boolean cheaked) {
        this.cheaked = cheaked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PassengerBean && id != null && id.equals(((PassengerBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
