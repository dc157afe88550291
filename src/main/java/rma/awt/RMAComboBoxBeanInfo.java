/*
 * Describes RMAComboBox to JavaBeans builder tools: it gives a plain bean descriptor, 16- and
 * 32-pixel icons, an empty method list and three editable properties, and adds the superclass's
 * own bean info so inherited JComboBox properties still appear. Each method builds fresh
 * descriptor objects on every call, and introspection failures surface as an Error rather than a
 * checked exception.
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

public class
RMAComboBoxBeanInfo extends SimpleBeanInfo {

    public  BeanInfo[]
    getAdditionalBeanInfo () {
        try {
            BeanInfo[] bi = new BeanInfo[1];
            // Introspecting the superclass lets tools merge the inherited properties with the
            // three declared below.
            bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
            return bi;
        } catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

    public  BeanDescriptor
    getBeanDescriptor () {
        BeanDescriptor bd = new BeanDescriptor(beanClass);
        return bd;
    }

    public  Image
    getIcon (int iconKind) {

        // Mono and colour requests share one image per size; any other icon kind gets null,
        // meaning no icon.
        if (iconKind == BeanInfo.ICON_MONO_16x16 ||
            iconKind == BeanInfo.ICON_COLOR_16x16) {
            Image img = loadImage ("ComboBoxC16.gif");
            return img;
        }

        if (iconKind == BeanInfo.ICON_MONO_32x32 ||
            iconKind == BeanInfo.ICON_COLOR_32x32) {
            Image img = loadImage ("ComboBoxC32.gif");
            return img;
        }

        return null;
    }

    /**
     * No method descriptors are exposed.
     */
    public  MethodDescriptor[]
    getMethodDescriptors () {
        // The vector is left empty, so the returned array has length zero and tools list no
        // methods.
        Vector md = new Vector();

        MethodDescriptor[] rv = new MethodDescriptor[md.size()];
        md.copyInto(rv);
        return rv;
    }

    public  PropertyDescriptor[]
    getPropertyDescriptors ()
    {
        try {
            // Each name needs matching accessors on RMAComboBox, such as getQuoted and setQuoted,
            // or the constructor throws IntrospectionException.
            PropertyDescriptor quoted =
                new PropertyDescriptor("quoted", beanClass);
            quoted.setBound(true);
            quoted.setConstrained(true);
            quoted.setDisplayName ("Quoted");
            PropertyDescriptor numeric =
                new PropertyDescriptor("numeric", beanClass);
            numeric.setBound(true);
            numeric.setConstrained(true);
            numeric.setDisplayName ("Numeric");
            PropertyDescriptor componentName =
                new PropertyDescriptor("componentName", beanClass);
            componentName.setDisplayName ("Component Name");
            // Only these three appear among the declared properties.
            PropertyDescriptor rv[] = {quoted,  numeric,  componentName};
            return  rv;
        } catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

    private static final Class beanClass = RMAComboBox.class;
}
