/*
 * Receipt data for one print job: a title, a subtitle, the product rows, a code with its text, and
 * the supplier's name, phone and address. It travels as a Parcelable, which is how
 * AssistantMethodHandler stores it in the plugin's Bundle after parsing it from JSON. The fields
 * are set only by JSON parsing or by CREATOR and are read through getters.
 */
package com.welvinex.app.fda.assistant.bluetooth.print;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvinex.app.fda.assistant.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipt that a print call hands over under "entity".
 */
public class PrintInfoEntity implements Parcelable {
    private String title;
    private String subtitle;
    private List<ProductEntity> products;
    private String code;
    private String codeText;
    private String supplierName;
    private String supplierPhone;
    private String address;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other shifts every value after it.
     */
    public static final Creator<PrintInfoEntity> CREATOR = new Creator<PrintInfoEntity>() {
        @Override
        public PrintInfoEntity createFromParcel(Parcel in) {
            PrintInfoEntity entity = new PrintInfoEntity();
            entity.title = in.readString();
            entity.subtitle = in.readString();
            // readList fills an existing list, so an empty ArrayList is created first; the
            // ProductEntity class loader lets the Serializable rows be rebuilt.
            entity.products = new ArrayList<>();
            in.readList(entity.products, ProductEntity.class.getClassLoader());
            entity.code = in.readString();
            entity.codeText = in.readString();
            entity.supplierName = in.readString();
            entity.supplierPhone = in.readString();
            entity.address = in.readString();
            return entity;
        }

        @Override
        public PrintInfoEntity[] newArray(int size) {
            return new PrintInfoEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        // Products are written as a generic list, and each ProductEntity goes through Java
        // serialization.
        dest.writeList(products);
        dest.writeString(code);
        dest.writeString(codeText);
        dest.writeString(supplierName);
        dest.writeString(supplierPhone);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // Zero because the object holds no file descriptors.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<ProductEntity> getProducts() {
        return products;
    }

    public String getCode() {
        return code;
    }

    public String getCodeText() {
        return codeText;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public String getAddress() {
        return address;
    }
}
