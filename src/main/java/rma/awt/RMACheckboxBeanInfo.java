/*
 * Supplies JavaBeans metadata for RMACheckbox to visual builders. It chains the superclass's
 * introspected info as additional bean info and returns icons in two sizes. It exposes no method
 * descriptors and lists three properties: quoted, numeric and componentName.
 */
package rma.awt;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Vector;

public class RMACheckboxBeanInfo
	extends SimpleBeanInfo {
    /**
     * Introspection of the superclass is added so its own properties stay visible; an
     * IntrospectionException is rethrown as an Error.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            BeanInfo[] bi = new BeanInfo[1];
            bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return bi;
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = new BeanDescriptor(beanClass);
        return bd;
    }

	/**
	 * The colour and mono kinds of each size share one image; any other kind returns null.
	 */
	public Image getIcon(int iconKind) {
		if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
			Image img = loadImage("JCCheckbox_1616.gif");
			return img;
		}
		if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32) {
			Image img = loadImage("JCCheckbox_3232.gif");
			return img;
		}

		return null;
	}

    /**
     * The vector is never filled, so the returned array always has length zero.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        Vector md = new Vector();
        MethodDescriptor[] rv = new MethodDescriptor[md.size()];
        md.copyInto(rv);
        return rv;
    }

    /**
     * Each PropertyDescriptor needs matching get and set methods on RMACheckbox, such as getQuoted
     * and setQuoted; if any is missing, the IntrospectionException becomes an Error.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor quoted = new PropertyDescriptor("quoted", beanClass);
            quoted.setBound(true);
            quoted.setConstrained(true);
            quoted.setDisplayName("Quoted");

            PropertyDescriptor numeric = new PropertyDescriptor("numeric", beanClass);
            numeric.setBound(true);
            numeric.setConstrained(true);
            numeric.setDisplayName("Numeric");

            PropertyDescriptor componentName = new PropertyDescriptor("componentName", beanClass);
            componentName.setDisplayName("Component Name");

            PropertyDescriptor[] rv = {
                quoted,
                numeric,
                componentName};
            return rv;

        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }

    }

    private final static Class beanClass = RMACheckbox.class;

}
