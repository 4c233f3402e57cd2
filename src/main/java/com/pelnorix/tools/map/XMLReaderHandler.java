/*
 * Collects placemarks and icon URLs from a KML document as a SAX content handler, storing them in
 * a MyDataSet that getParsedData returns after the parse. startElement and endElement keep one
 * flag per element of interest. A Placemark start begins a new current placemark and its end
 * passes it to the data set, while each href inside an Icon adds the current icon URL. characters
 * fills the current placemark's title, snippet, description or coordinates, or the current icon
 * URL, from the buffered text.
 */
package com.pelnorix.tools.map;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLReaderHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean in_kmltag = false;
	/**
	 * Name, snippet, description and coordinate text is stored only while this is true, so a name
	 * outside any Placemark, such as the document's own, is ignored.
	 */
	private boolean in_placemarktag = false;
	private boolean in_nametag = false;
	private boolean in_snippettag = false;
	private boolean in_descriptiontag = false;
	private boolean in_coordinatestag = false;
	/**
	 * Only href text inside an Icon counts as an icon URL.
	 */
	private boolean in_icontag;
	private boolean in_hreftag;
	/**
	 * The text of the element being read. The parser may deliver it in several characters()
	 * calls, such as at each entity, so it is gathered here from the element's start tag on.
	 */
	private StringBuilder text = new StringBuilder();

	private MyDataSet myDataSet = new MyDataSet();

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public MyDataSet getParsedData() {
		return this.myDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Any start tag clears the buffer, including tags not matched below.
		text.setLength(0);
		if (localName.equals("kml")) {

			in_kmltag = true;

		} else if (localName.equals("Placemark")) {
			this.myDataSet.setCurrentPlacemark(new Placemark());
			in_placemarktag = true;
		}

		else if (localName.equals("name")) {
			in_nametag = true;
		}

		else if (localName.equals("Snippet")) {
			in_snippettag = true;
		}

		else if (localName.equals("description")) {
			in_descriptiontag = true;
		}

		else if (localName.equals("coordinates")) {
			in_coordinatestag = true;
		} else if (localName.equals("Icon")) {
			in_icontag = true;
			// Icon resets the current URL. Every href end tag inside it adds one URL, in document order,
			// which is the order setDataSetIcons pairs with placemarks.
			this.myDataSet.setCurrentIconURL("");
		} else if (localName.equals("href")) {
			in_hreftag = true;
			
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("kml")) {
			in_kmltag = false;
		} else if (localName.equals("Placemark")) {
			// The placemark built since the matching start tag goes to the data set here.
			this.myDataSet.addCurrentPlacemark();
			in_placemarktag = false;
		}

		else if (localName.equals("name")) {
			in_nametag = false;
		}

		else if (localName.equals("Snippet")) {
			in_snippettag = false;
		}

		else if (localName.equals("description")) {
			in_descriptiontag = false;
		}

		else if (localName.equals("coordinates")) {
			in_coordinatestag = false;
		}

		else if (localName.equals("Icon")) {
			in_icontag = false;
		} else if (localName.equals("href")) {
			// An href outside an Icon only clears its flag.
			if (in_icontag)
				this.myDataSet.addCurrentIconURL();
			in_hreftag = false;
			
		}

	}

	
	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		text.append(ch, start, length);
		// Each chunk is appended and the whole buffer is stored again, so after the last chunk the
		// field holds the full text.
		if (in_placemarktag) {
			if (in_nametag) {
				if (this.myDataSet.getCurrentPlacemark() == null)
					this.myDataSet.setCurrentPlacemark(new Placemark());
				String name = text.toString();
				this.myDataSet.getCurrentPlacemark().setTitle(name);
				Log.e("XMLReaderHandler", "in_nametag = "+name);
			}
			else if (in_snippettag) {
				if (this.myDataSet.getCurrentPlacemark() == null)
					this.myDataSet.setCurrentPlacemark(new Placemark());
				String snippet = text.toString();
				this.myDataSet.getCurrentPlacemark().setSnippet(snippet);
				Log.e("XMLReaderHandler", "in_snippet = "+snippet);
			}
			else if (in_descriptiontag) {
				if (this.myDataSet.getCurrentPlacemark() == null)
					this.myDataSet.setCurrentPlacemark(new Placemark());
				String description = text.toString();
				
				// When the text contains "<div dir=", characters from index 15 up to but not
				// including length - 6 are kept. A 30-character text keeps indexes 15 to 23, and
				// any text of 21 characters or fewer becomes empty.
				if (description.contains("<div dir=")) {
					String newDescription = "";
					for (int i=15; i < description.length()-6; i++) {
						newDescription += description.charAt(i);
					}
					description = newDescription;
				}
				// "<br>" has no regular-expression special characters, so each occurrence is
				// replaced literally with a newline.
				description = description.replaceAll("<br>", "\n");
				this.myDataSet.getCurrentPlacemark().setDescription(description);
				Log.e("XMLReaderHandler", "in_description = "+description);
			}
			else if (in_coordinatestag) {
				if (this.myDataSet.getCurrentPlacemark() == null)
					this.myDataSet.setCurrentPlacemark(new Placemark());
				String coordinates = text.toString();
				this.myDataSet.getCurrentPlacemark().setCoordinates(coordinates);
				Log.e("XMLReaderHandler", "in_coordinate = "+coordinates);
			}
			
		}
		// Checked apart from the placemark flags, so icon hrefs are read wherever the Icon element
		// sits.
		if (in_icontag && in_hreftag) {
			if (this.myDataSet.getCurrentIconURL() == null)
				this.myDataSet.setCurrentIconURL("");
			String iconURL = text.toString();			
			this.myDataSet.setCurrentIconURL(iconURL);
			Log.e("XMLReaderHandler", "in_hreftag = "+iconURL);
		}
	}
}
