/*
 * Serializable receipt line holding a name, a unit and a quantity, all kept as text; nothing sets
 * them except deserialization.
 */
package com.welvinex.app.fda.assistant;

import java.io.Serializable;

/**
 * One product row of a receipt.
 */
public class ProductEntity implements Serializable {
    private String name;
    private String unit;
    private String quantity;

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public String getQuantity() {
        return quantity;
    }
}
