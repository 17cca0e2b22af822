/*
 * Gathers the named input, textarea and select tags from an htmlparser node list, grouped by their
 * name attribute, and reads their values the way a form submission would. The constructor runs a
 * private Filter over the nodes through HtmlParserUtil.getAllNode. The filter fills two maps
 * shared with the parser: name to tag list, and name to the type of the first tag seen. It also
 * raises flags for unnamed tags and for a name reused by a different tag type. Every later lookup
 * reads those maps, which only the filter writes.
 */
package garralin.fckeditor;

import java.util.ArrayList;
import java.util.HashMap;

import garralin.html.HtmlParser.HtmlNodeFilter;
import garralin.html.HtmlParser.HtmlParserUtil;

import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.lexer.PageAttribute;
import org.htmlparser.tags.InputTag;
import org.htmlparser.tags.OptionTag;
import org.htmlparser.tags.SelectTag;
import org.htmlparser.tags.TextareaTag;
import org.htmlparser.util.NodeList;

/**
 * <p>Collects the named input, textarea and select tags of a form and reads their values.</p>
 * {@link PageAttribute}
 * 
 */
public class FckEditorFormParser{
	/**
	 * Maps each name attribute to an ArrayList of its tags, in the order the filter met them.
	 */
	private HashMap tagMap=new HashMap();
	/**
	 * Maps each name to the type name (such as "InputTag") of the first tag stored under it; any
	 * later tag of that name must have the same type.
	 */
	private HashMap tagTypeNameMap=new HashMap();
	private boolean isTagNoName;
	private boolean isTagDifferentTypeSameName;
	public FckEditorFormParser(NodeList nodes){
		Filter filter=new Filter(tagMap,tagTypeNameMap);
		HtmlParserUtil.getAllNode(nodes,filter);
		isTagNoName=filter.isTagNoName();
		isTagDifferentTypeSameName=filter.isTagDifferentTypeSameName();
	}
	private static class Filter implements HtmlNodeFilter{
		private HashMap tagMap;
		private HashMap tagTypeNameMap;
		private boolean isTagNoName=false;
		private boolean isTagDifferentTypeSameName=false;
		public Filter(HashMap tagMap,HashMap tagTypeNameMap){
			this.tagMap=tagMap;
			this.tagTypeNameMap=tagTypeNameMap;
		}
		public boolean accept(Node node){
			String nodeTypeName=HtmlParserUtil.getNodeTypeName(node);
			if("InputTag".equals(nodeTypeName)||"TextareaTag".equals(nodeTypeName)||"SelectTag".equals(nodeTypeName)){
				Tag tag=(Tag)node;
				String name=tag.getAttribute("name");
				// Blank or missing names are only flagged, so such tags never reach the maps.
				if(name==null||"".equals(name.trim())){
					isTagNoName=true;
				}else{
					ArrayList list=(ArrayList)tagMap.get(name);
					if(list==null){
						list=new ArrayList();
						tagMap.put(name,list);
						tagTypeNameMap.put(name,nodeTypeName);
					}else{
						// The type entry is written whenever the list is created, so it is present
						// here.
						String tagTypeName=tagTypeNameMap.get(name).toString();
						if(!nodeTypeName.equals(tagTypeName)){
							isTagDifferentTypeSameName=true;
							// A tag whose type differs from the first one under its name is left
							// out of the list, so that name's values come from the first type
							// only.
							return false;
						}
					}
					list.add(tag);
				}
			}
			// The tag is recorded through the maps; accept itself returns false for every node.
			return false;
		}
		public boolean isTagNoName(){
			return isTagNoName;
		}
		public boolean isTagDifferentTypeSameName(){
			return isTagDifferentTypeSameName;
		}
	}
	public boolean isTagNoName(){
		return isTagNoName;
	}
	public boolean isTagDifferentTypeSameName(){
		return isTagDifferentTypeSameName;
	}
	public String[] getAllTagName(){
		return (String[])tagMap.keySet().toArray(new String[tagMap.size()]);
	}
	public int size(){
		return tagMap.size();
	}
	public Tag getTag(String name){
		Tag[] tags=getTags(name);
		if(tags==null){
			return null;
		}else{
			// Returns the first tag under the name, or null for an unknown name; a known name
			// always holds at least one tag.
			return tags[0];
		}
	}
	public Tag[] getTags(String name){
		ArrayList list=(ArrayList)tagMap.get(name);
		if(list==null){
			return null;
		}
		return (Tag[])list.toArray(new Tag[list.size()]);
	}
	public String getTagName(Tag tag){
		return tag.getAttribute("name");
	}
	public String getTagTypeName(Tag tag){
		return HtmlParserUtil.getNodeTypeName(tag);
	}
	/**
	 * Matches attribute names case-insensitively and ignores anything from an "=" onward in a
	 * stored name, so a name held as "checked=checked" still matches "checked". A null attribute
	 * name gives false.
	 */
	public boolean isAttributeExist(Tag tag,String arrributeName){
		if(arrributeName!=null){
			String name=arrributeName.toLowerCase();
			int id;
			for(int i=0;i<tag.getAttributesEx().size();i++){
				String temp=((PageAttribute)tag.getAttributesEx().elementAt(i)).getName();
				if(temp!=null){
					id=temp.indexOf("=");
					if(id!=-1){
						temp=temp.substring(0,id);
					}
					if(name.equals(temp.toLowerCase())){
						return true;
					}
				}
			}
		}
		return false;
	}
	public String getInputTagTypeName(InputTag tag){
		return tag.getAttribute("type");
	}
	/**
	 * Gives 0 unless type is exactly "text" and maxlength is non-blank; type="text" maxlength="20"
	 * yields 20, type="password" yields 0. A non-numeric maxlength makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getTextTagMaxlength(InputTag tag){
		String maxlength="0";
		if("text".equals(tag.getAttribute("type"))){
			maxlength=tag.getAttribute("maxlength");
			if(maxlength==null||"".equals(maxlength.trim())){
				maxlength="0";
			}
		}
		return Integer.parseInt(maxlength);
	}
	/**
	 * Returns null both for an unknown name and for a known name with no value, such as an
	 * unchecked checkbox group.
	 */
	public String getTagValue(String name){
		String[] values=getTagValues(name);
		if(values==null||values.length==0){
			return null;
		}else{
			return values[0];
		}
	}
	/**
	 * Values are chosen by the type recorded for the name. Inputs with no type, "text" or
	 * "password" always give their value, checkboxes only when checked, radios stop at the first
	 * checked one, and other input types give nothing; all these comparisons are case-sensitive. A
	 * known name with nothing selected yields an empty array, an unknown name null.
	 */
	public String[] getTagValues(String name){
		ArrayList list=(ArrayList)tagMap.get(name);
		if(list!=null){
			ArrayList values=new ArrayList();
			String nodeTypeName=tagTypeNameMap.get(name).toString();
			if("InputTag".equals(nodeTypeName)){
				for(int i=0;i<list.size();i++){
					Tag tag=(Tag)list.get(i);
					String value=getValue(tag.getAttribute("value"));
					String type=tag.getAttribute("type");
					if(type==null||"text".equals(type)||"password".equals(type)){
						values.add(value);
					}else if("checkbox".equals(type)){
						// Counts as checked when checked="checked" or when the attribute is
						// present at all, as with a bare checked.
						if("checked".equals(tag.getAttribute("checked"))||isAttributeExist(tag,"checked")){
							values.add(value);
						}
					}else if("radio".equals(type)){
						if("checked".equals(tag.getAttribute("checked"))||isAttributeExist(tag,"checked")){
							values.add(value);
							// Only one radio value is taken per name; the rest of the group is not
							// examined.
							break;
						}
					}
				}
			}else if("TextareaTag".equals(nodeTypeName)){
				for(int i=0;i<list.size();i++){
					values.add(getValue(((TextareaTag)list.get(i)).getStringText()));
				}
			}else if("SelectTag".equals(nodeTypeName)){
				for(int i=0;i<list.size();i++){
					SelectTag tag=(SelectTag)list.get(i);
					OptionTag[] tags=tag.getOptionTags();
					if(tags!=null){
						String multiple=tag.getAttribute("multiple");
						for(int j=0;j<tags.length;j++){
							if("selected".equals(tags[j].getAttribute("selected"))||isAttributeExist(tags[j],"selected")){
								values.add(getValue(tags[j].getAttribute("value")));
								// Unless multiple is "multiple" or stands without a value, only
								// the first selected option of each select is read.
								if(!"multiple".equals(multiple)&&!isAttributeExist(tag,"multiple")){
									break;
								}
							}
						}
					}
				}
			}
			return (String[])values.toArray(new String[values.size()]);
		}else{
			return null;
		}
	}
	/**
	 * Turns null or whitespace-only text into ""; other text is returned untrimmed, so " a " stays
	 * " a ".
	 */
	private String getValue(String value){
		if(value==null||"".equals(value.trim())){
			value="";
		}
		return value;
	}
}
