/*
 * Supplies JavaBeans metadata for RMAChoice in the same form as the checkbox bean info. It chains
 * the superclass's introspected info and returns combo-box icons in two sizes. It exposes no
 * method descriptors and lists the quoted, numeric and componentName properties.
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

public class RMAChoiceBeanInfo
	extends SimpleBeanInfo {
    /**
     * Adds the superclass's introspected info so inherited properties stay visible; an
     * introspection failure is rethrown as an Error.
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
	 * The 16- and 32-pixel colour and mono kinds share one image per size; other kinds return
	 * null.
	 */
	public Image getIcon(int iconKind) {
		if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
			Image img = loadImage("ComboBoxC16.gif");
			return img;
		}
		if (iconKind == BeanInfo.ICON_COLOR_32x32 || iconKind == BeanInfo.ICON_MONO_32x32) {
			Image img = loadImage("ComboBoxC32.gif");
			return img;
		}

		return null;
	}

    /**
     * Always returns an empty array because the vector is never filled.
     */
    public MethodDescriptor[] getMethodDescriptors() {
        Vector md = new Vector();
        MethodDescriptor[] rv = new MethodDescriptor[md.size()];
        md.copyInto(rv);
        return rv;
    }

    /**
     * Quoted and numeric are marked bound and constrained; each descriptor requires getter and
     * setter methods on RMAChoice, or construction fails and is rethrown as an Error.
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
                quoted, numeric, componentName};
            return rv;

        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }

    }

    private final static Class beanClass = RMAChoice.class;

}
