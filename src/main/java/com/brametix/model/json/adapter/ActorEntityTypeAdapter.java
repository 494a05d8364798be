package com.brametix.model.json.adapter;

import java.io.IOException;

import com.brametix.entity.ActorEntity;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Gson form of ActorEntity: a compact object {"entId":..,"entName":..,"entNation":..,"entGubun":..}.
 * The image bytes and the other profile fields are not written, so an actor embedded in a
 * persisted media object stays small. Reading sets those four fields on a new ActorEntity and
 * skips any other member.
 */
public class ActorEntityTypeAdapter extends TypeAdapter<ActorEntity> {

	private static final String ENT_ID = "entId";
	private static final String ENT_NAME = "entName";
	private static final String ENT_NATION = "entNation";
	private static final String ENT_GUBUN = "entGubun";

	public ActorEntityTypeAdapter() {
	}

	@Override
	public void write(JsonWriter out, ActorEntity actor) throws IOException {
		if (actor == null) {
			out.nullValue();
			return;
		}
		out.beginObject();
		out.name(ENT_ID).value(actor.getEntId());
		out.name(ENT_NAME).value(actor.getEntName());
		out.name(ENT_NATION).value(actor.getEntNation());
		// The raw value, not getEntGubunDisplay(), which may rewrite the actor DB.
		out.name(ENT_GUBUN).value(actor.getEntGubun());
		out.endObject();
	}

	@Override
	public ActorEntity read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		ActorEntity actor = new ActorEntity();
		in.beginObject();
		while (in.hasNext()) {
			String name = in.nextName();
			// A JSON null member is consumed and skipped, so that field keeps its ActorEntity
			// default; nextString would throw on a NULL token.
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				continue;
			}
			switch (name) {
			case ENT_ID:
				// nextString also accepts a number token and returns it as text, so an id written
				// as 123 reads as "123".
				actor.setEntId(in.nextString());
				break;
			case ENT_NAME:
				actor.setEntName(in.nextString());
				break;
			case ENT_NATION:
				actor.setEntNation(in.nextString());
				break;
			case ENT_GUBUN:
				actor.setEntGubun(in.nextString());
				break;
			default:
				// skipValue drops a whole nested object or array, so JSON with extra members still
				// reads.
				in.skipValue();
				break;
			}
		}
		in.endObject();
		return actor;
	}
}
