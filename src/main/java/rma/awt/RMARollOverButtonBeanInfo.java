/*
 * Describes RMARollOverButton to JavaBeans introspection. It merges in the superclass's bean info,
 * supplies 16- and 32-pixel icons and exposes no methods. It lists six properties, each marked
 * bound and constrained to match the button's setters, which fire both vetoable and property
 * change events.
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

public class RMARollOverButtonBeanInfo extends SimpleBeanInfo
{
   /**
    * Introspects the superclass so that its properties and events are merged with the ones listed
    * here; an IntrospectionException is rethrown as an Error.
    */
   public BeanInfo[] getAdditionalBeanInfo()
   {
      try {
         BeanInfo[] bi = new BeanInfo[1];
         bi[0] = Introspector.getBeanInfo(beanClass.getSuperclass());
         return bi;
      }
      catch (IntrospectionException e) { throw new Error(e.toString()); }
   }


   public BeanDescriptor getBeanDescriptor()
   {
      BeanDescriptor bd = new BeanDescriptor(beanClass);
      return bd;
   }


   /**
    * Mono requests get the same color image; loadImage looks the name up as a resource beside this
    * class, and any other icon kind returns null.
    */
   public Image getIcon(int iconKind)
   {
      if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
         Image img = loadImage("RollOverButtonC16.gif");
         return img;
      }
      
      if (
      (iconKind == BeanInfo.ICON_COLOR_32x32) || (iconKind == BeanInfo.ICON_MONO_32x32)) {
         Image img = loadImage("RollOverButtonC32.gif");
         return img;
      }
      
      return null;
   }


   /**
    * The vector is never filled, so this returns a zero-length array.
    */
   public MethodDescriptor[] getMethodDescriptors()
   {
      Vector md = new Vector();
      
      MethodDescriptor[] rv = new MethodDescriptor[md.size()];
      md.copyInto(rv);
      return rv;
   }


   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try
      {
         // Each descriptor finds its accessors by capitalizing the name: "centerMode" maps to
         // isCenterMode and setCenterMode, and "uRL" maps to getURL and setURL.
         PropertyDescriptor centerMode = new PropertyDescriptor("centerMode", beanClass);
            centerMode.setBound(true);
            centerMode.setConstrained(true);
            centerMode.setDisplayName("Center Mode");
         PropertyDescriptor clearFrame = new PropertyDescriptor("clearFrame", beanClass);
            clearFrame.setBound(true);
            clearFrame.setConstrained(true);
            clearFrame.setDisplayName("Clear Frame");
         PropertyDescriptor standardURL = new PropertyDescriptor("standardURL", beanClass);
            standardURL.setBound(true);
            standardURL.setConstrained(true);
            standardURL.setDisplayName("Standard Image");
            // URLFILTER is a named attribute stored on the descriptor with a file-type label; it
            // has an effect only where some code reads that key.
            standardURL.setValue("URLFILTER", "Image Files(*.jpg;*.gif)");
         PropertyDescriptor overURL = new PropertyDescriptor("overURL", beanClass);
            overURL.setBound(true);
            overURL.setConstrained(true);
            overURL.setDisplayName("Mouse Over Image");
            overURL.setValue("URLFILTER", "Image Files(*.jpg;*.gif)");
         PropertyDescriptor downURL = new PropertyDescriptor("downURL", beanClass);
            downURL.setBound(true);
            downURL.setConstrained(true);
            downURL.setDisplayName("Mouse Down Image");
            downURL.setValue("URLFILTER", "Image Files(*.jpg;*.gif)");
         PropertyDescriptor uRL = new PropertyDescriptor("uRL", beanClass);
            uRL.setBound(true);
            uRL.setConstrained(true);
            uRL.setDisplayName("HTML Link URL");
            uRL.setValue("URLFILTER", "HTML Files(*.html;*.htm)");
         
         PropertyDescriptor[] rv = { centerMode, clearFrame, standardURL, overURL, downURL, 
   		                        uRL
   		};

         return rv;
      }
      catch (IntrospectionException e) { throw new Error(e.toString()); }
   }

   /**
    * This is the class the descriptors resolve their getters and setters against.
    */
   private final static Class beanClass = RMARollOverButton.class;

}
