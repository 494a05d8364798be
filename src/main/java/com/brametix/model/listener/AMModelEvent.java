package com.brametix.model.listener;

import com.brametix.entity.AMEntity;

/**
 * A change to a stored entity, posted through AMDB.postChangeEvent so that listeners (views, the
 * search index) can follow the database. The part id lets a view ignore its own changes.
 */
public class AMModelEvent {

	public enum EventType {
		Insert, Update,
		/** An update that left the thumbnail and cover untouched. */
		UpdateImageExcept,
		/** The row was deleted. */
		DeleteDB,
		/** The entity must be removed from the search index. */
		DeleteToIndex
	}

	private final EventType eventType;
	private final AMEntity entity;
	private final String eventPartId;

	private AMModelEvent(EventType eventType, AMEntity entity) {
		this.eventType = eventType;
		this.entity = entity;
		// The part id is copied when the event is built; a null entity gives a null id.
		this.eventPartId = entity == null ? null : entity.getEventPartId();
	}

	public static AMModelEvent buildInsertType(AMEntity entity) {
		return new AMModelEvent(EventType.Insert, entity);
	}

	public static AMModelEvent buildUpdateType(AMEntity entity) {
		return new AMModelEvent(EventType.Update, entity);
	}

	public static AMModelEvent buildUpdateIamgeExceptType(AMEntity entity) {
		return new AMModelEvent(EventType.UpdateImageExcept, entity);
	}

	public static AMModelEvent buildDeleteDBType(AMEntity entity) {
		return new AMModelEvent(EventType.DeleteDB, entity);
	}

	public static AMModelEvent buildDeleteToIndex(AMEntity entity) {
		return new AMModelEvent(EventType.DeleteToIndex, entity);
	}

	public EventType getEventType() {
		return eventType;
	}

	public AMEntity getEntity() {
		return entity;
	}

	public String getEventPartId() {
		return eventPartId;
	}

	@Override
	public String toString() {
		// The part id is not printed.
		return "AMModelEvent [eventType=" + eventType + ", entity=" + entity + "]";
	}
}
