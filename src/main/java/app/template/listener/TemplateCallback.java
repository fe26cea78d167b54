/*
 * Callback interface reporting which template info bean was chosen.
 */
package app.template.listener;

import com.ixrevo.bean.photobooktemplatecategory.TemplatgeInfoBean;

/**
 * Callback
 * 
 * 
 */
public interface TemplateCallback {
	public void onTemplateChosen(TemplatgeInfoBean model);
}
