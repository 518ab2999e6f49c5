/*
 * Turns category XML into Category and Ringtone objects stored in the shared Ringtones list. Its
 * constructor empties that list, so each new parser starts from nothing. A category or rington
 * start tag stores the item built so far before starting a new one. No end tag stores anything, so
 * loadCategories stores the last pending ringtone and category after the parse finishes.
 */
package com.myapplication.parsers;

import android.content.Context;

import com.myapplication.helpers.Category;
import com.myapplication.helpers.Ringtone;
import com.myapplication.helpers.Ringtones;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class AllCategoriesParser extends DefaultHandler {
	StringBuffer currentValue = null;	
	Context context;
	Category category;
	Ringtone mRingtone;
	
	public AllCategoriesParser(Context c)
	{
		context = c;

		// Each category's ringtone list is cleared before the category list itself, so Category
		// objects still held elsewhere also lose their ringtones.
		if (Ringtones.getInstance().categories.size() > 0)
		{
			for (int i = 0; i < Ringtones.getInstance().categories.size(); i++) {
				if (Ringtones.getInstance().categories.get(i).mRingtones.size() > 0)
				{
					for (int j = 0; j < Ringtones.getInstance().categories.get(i).mRingtones.size(); j++) {
						Ringtones.getInstance().categories.get(i).mRingtones.clear();
					}
				}
			}
			Ringtones.getInstance().categories.clear();
		}
	}


	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException
	{

		// characters() appends to the buffer made at the most recent start tag.
		currentValue = new StringBuffer();

		int length = attributes.getLength();

		if (localName.equals("category")) {
			// a new category closes the previous one together with its pending ringtone
			if(category != null) {
				if(mRingtone != null)
				category.mRingtones.add(mRingtone);
				mRingtone = null;
				Ringtones.getInstance().categories.add(category);
			}
			category = new Category();

			// Attributes are matched by qualified name; unknown ones are ignored and missing ones
			// leave the field null.
			for (int i = 0; i < length; i++) {
				String attrName = attributes.getQName(i);
				if (attrName.equals("nameCategory")) {
					category.nameCategory = String.valueOf(attributes.getValue(i));
				} else if (attrName.equals("displayNameCategory")) {
					category.displayNameCategory = String.valueOf(attributes.getValue(i));
				}
			}
		}
		else if(localName.equals("rington"))
		{
			// The previous ringtone is added to the current category, so each ringtone lands in
			// the category that was open when it was created.
			if(mRingtone != null)
			category.mRingtones.add(mRingtone);

			mRingtone = new Ringtone();

			for (int i = 0; i < length; i++) {
				String attrName = attributes.getQName(i);
				if (attrName.equals("name")) {
					mRingtone.name = String.valueOf(attributes.getValue(i));
				} else if (attrName.equals("path")) {
					mRingtone.path = String.valueOf(attributes.getValue(i));
				}
			}
		}
	}

	
	public void endElement(String uri, String localName, String qName) throws SAXException { }
	public void characters(char[] ch, int start, int length)  throws SAXException 
	{
		currentValue.append(ch, start, length);
	}
	
	
	public void loadCategories(InputSource is) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// External general and parameter entities are disabled before the parser is created.
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser sp = spf.newSAXParser();
		// ParserAdapter wraps the parser's SAX1 interface so that this SAX2 handler receives the
		// events.
		ParserAdapter pa = new ParserAdapter(sp.getParser()); 
		pa.setContentHandler(this);
		is.setEncoding("UTF-8");
		pa.parse(is);
		// After parsing one category with two ringtones, for example, the second ringtone and the
		// category itself are added only here.
		if(mRingtone !=null)
		{
			category.mRingtones.add(mRingtone);
		}
		if(category !=null)
		{
			Ringtones.getInstance().categories.add(category);
		}
	}
	
	
}
