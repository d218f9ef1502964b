/*
 * Adds a list of ProductEvaluationModel entries to the paging data inherited from PageModel,
 * stored and returned as the same reference.
 */
package com.velratra.wecan.bean.model;

import java.util.List;

/**
 * 商品的评价列表
 */
public class ProductEvaluationModels extends PageModel
{
	private List<ProductEvaluationModel> evaluations;

	public List<ProductEvaluationModel> getEvaluations() 
	{
		return evaluations;
	}

	public void setEvaluations(List<ProductEvaluationModel> evaluations) 
	{
		this.evaluations = evaluations;
	}
}
