package kd.ebg.egf.common.utils.xml;

import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/** Stand-in for the receipt host that loads the plug-in (not the host's code): JDOM helpers. */
public class JDomUtils {

    public static Element addChild(Element parent, String name) {
        Element child = new Element(name);
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, name).setText(text);
    }

    public static String root2String(Element element, String charset) {
        return new XMLOutputter(Format.getRawFormat().setEncoding(charset)).outputString(element);
    }
}
